package com.draririx.facerecognition.util;

/**
 * 弹框文字
 */
public class DialogTextUtils {

    //图片压缩、上传时进度框的标题
    public static String uploadMessage = "正在处理，请稍候...";
}
