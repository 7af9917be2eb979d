/*
 * Immutable pairing of a view with an int image value for one guide step; both are set once in the
 * constructor.
 */
package com.draririx.facerecognition.model;

import android.view.View;

/**
 * 引导页：key 为高亮的控件，value 为提示图片
 */
public class GuideViewBean {
    private View key;
    private int value;

    public GuideViewBean(View key, int value) {
        this.key = key;
        this.value = value;
    }

    public View getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
