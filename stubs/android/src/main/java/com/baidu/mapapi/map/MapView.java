// Stand-in for Baidu map SDK's map view (com.baidu.mapapi.map.MapView).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that holds one BaiduMap and draws its overlays on a plain background.
 */
public class MapView extends View {

    private static final int BACKGROUND = Color.parseColor("#EDEAE2");

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Nothing runs in the background here, so there is nothing to pause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        map.draw(canvas, getWidth(), getHeight());
    }
}
