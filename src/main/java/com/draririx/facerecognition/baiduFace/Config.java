package com.draririx.facerecognition.baiduFace;

import android.content.Context;

/**
 * 人脸识别 SDK 的 License 配置
 */
public class Config {

    // License 文件名（放在 assets 中）
    public static String licenseFileName = "YOUR_FACE_LICENSE_FILE";

    /**
     * 按应用包名选择对应的 License ID
     */
    public static String getLicenseID(Context context) {
        if (context.getPackageName().equals("com.draririx.facerecognition")) {
            return "YOUR_FACE_LICENSE_ID";
        }
        return "";
    }
}
