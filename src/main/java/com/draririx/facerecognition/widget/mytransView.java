/*
 * Scales each ViewPager page by its offset from the centre. A centred page (position 0) is full
 * size, a page half off to either side is 0.925, and any page at or beyond one page away stays at
 * MIN_SCALE 0.85.
 */
package com.draririx.facerecognition.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 待核查任务卡片的切换效果：两侧卡片缩小
 */
public class mytransView implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = MIN_SCALE;
        if (position >= -1 && position <= 1) {
            scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
