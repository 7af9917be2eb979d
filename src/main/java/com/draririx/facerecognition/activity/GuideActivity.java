/*
 * Shows the activity_guide layout as a BaseActivity; its only wired control is the btn_back image,
 * and tapping it calls finish() so the screen that opened this page reappears.
 */
package com.draririx.facerecognition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draririx.facerecognition.R;

/**
 * 使用指南页面，由设置页打开。指南文字写在布局中。
 */
public class GuideActivity extends BaseActivity {

    private ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
