// Stand-in for Baidu map SDK's marker description (com.baidu.mapapi.map.MarkerOptions).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * An icon whose bottom centre stands on its position; without an icon, a red dot.
 */
public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    void draw(Canvas canvas, BaiduMap map, int width, int height) {
        // Here a missing position skips the marker and a missing icon draws a dot, whereas Baidu's
        // SDK throws when such a marker is added.
        if (position == null) {
            return;
        }
        PointF point = map.toScreen(position, width, height);
        Bitmap bitmap = icon == null ? null : icon.bitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2f, point.y - bitmap.getHeight(), null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(point.x, point.y, 8, paint);
        }
    }
}
