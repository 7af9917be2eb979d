package com.draririx.facerecognition.baiduFace;

import android.content.Intent;
import android.os.Bundle;

/**
 * 后置摄像头活体检测页面。
 * 检测和检索人员的流程与 FaceLivenessExpActivity 相同，只是使用后置摄像头。
 */
public class FaceLivenessBackExpActivity extends FaceLivenessExpActivity {

    @Override
    public void onCreate(Bundle icicle) {
        // The parent selects the front camera (0); the back camera (1) is chosen after it.
        super.onCreate(icicle);
        setCameraType(1);
    }

    //切换回前置摄像头页面
    @Override
    protected void ChangeCamera() {
        Intent intent = new Intent(FaceLivenessBackExpActivity.this, FaceLivenessExpActivity.class);
        startActivity(intent);
        finish();
    }
}
