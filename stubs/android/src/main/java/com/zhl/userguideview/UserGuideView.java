// Stand-in for UserGuideView's overlay view (com.zhl.userguideview.UserGuideView).
package com.zhl.userguideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A full-size overlay that guides through a list of target views in turn: it dims everything but
 * the current target and draws the target's tip image below it (above it when there is no room).
 * A touch goes on to the next target; after the last one the overlay becomes GONE. With
 * setTouchOutsideDismiss(false) only a touch on the target itself goes on. While visible it takes
 * every touch.
 */
public class UserGuideView extends View {

    private static final int DIM_COLOR = 0xB0000000;

    private final List<View> targets = new ArrayList<>();
    private final List<Bitmap> tips = new ArrayList<>();
    private final Paint dimPaint = new Paint();
    private final Paint tipPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int current;
    private boolean touchOutsideDismiss = true;
    private int statusBarHeight;

    public UserGuideView(Context context) {
        this(context, null);
    }

    public UserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(DIM_COLOR);
    }

    /**
     * Shows the guide: each view in the map's order with the drawable resource given for it.
     */
    public void setHighLightView(LinkedHashMap<View, Integer> highLights) {
        targets.clear();
        tips.clear();
        current = 0;
        for (Map.Entry<View, Integer> entry : highLights.entrySet()) {
            targets.add(entry.getKey());
            tips.add(entry.getValue() == null ? null
                    : BitmapFactory.decodeResource(getResources(), entry.getValue()));
        }
        setVisibility(targets.isEmpty() ? GONE : VISIBLE);
        invalidate();
    }

    public void setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
    }

    /**
     * Tips are kept below the status bar where this overlay reaches under it.
     */
    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (current >= targets.size()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect target = targetRect(current);
        // Dim the four bands around the target, leaving the target itself bright
        canvas.drawRect(0, 0, width, target.top, dimPaint);
        canvas.drawRect(0, target.bottom, width, height, dimPaint);
        canvas.drawRect(0, target.top, target.left, target.bottom, dimPaint);
        canvas.drawRect(target.right, target.top, width, target.bottom, dimPaint);

        Bitmap tip = tips.get(current);
        if (tip != null) {
            int[] own = new int[2];
            getLocationOnScreen(own);
            int minTop = Math.max(0, statusBarHeight - own[1]);
            float left = target.centerX() - tip.getWidth() / 2f;
            left = Math.max(0, Math.min(left, width - tip.getWidth()));
            float top = target.bottom;
            if (top + tip.getHeight() > height) {
                top = target.top - tip.getHeight();
            }
            top = Math.max(minTop, top);
            canvas.drawBitmap(tip, left, top, tipPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != VISIBLE || current >= targets.size()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchOutsideDismiss || targetRect(current).contains((int) event.getX(), (int) event.getY())) {
                current++;
                if (current >= targets.size()) {
                    setVisibility(GONE);
                }
                invalidate();
            }
        }
        return true;
    }

    /**
     * The target's bounds in this view's coordinates.
     */
    private Rect targetRect(int index) {
        View target = targets.get(index);
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(other);
        int left = other[0] - own[0];
        int top = other[1] - own[1];
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }
}
