/*
 * Shows the activity_faq layout as a BaseActivity; its only wired control is the btn_back image,
 * and tapping it calls finish() so the screen that opened this page reappears.
 */
package com.draririx.facerecognition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draririx.facerecognition.R;

/**
 * 常见问题页面，由设置页打开。问答文字写在布局中。
 */
public class FAQActivity extends BaseActivity {

    private ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
