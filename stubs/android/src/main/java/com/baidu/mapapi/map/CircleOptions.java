// Stand-in for Baidu map SDK's circle description (com.baidu.mapapi.map.CircleOptions).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * A filled circle; its radius is in metres on the ground.
 */
public class CircleOptions extends OverlayOptions {

    private int fillColor = 0xFF000000;
    private LatLng center;
    private int radius;

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Only a filled circle is drawn here, while the SDK's CircleOptions can also carry an outline
     * stroke, which this stub lacks.
     */
    @Override
    void draw(Canvas canvas, BaiduMap map, int width, int height) {
        if (center == null) {
            return;
        }
        PointF point = map.toScreen(center, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(point.x, point.y, map.metresToPixels(radius), paint);
    }
}
