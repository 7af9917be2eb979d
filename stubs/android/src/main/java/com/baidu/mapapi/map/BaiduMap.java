// Stand-in for Baidu map SDK's map (com.baidu.mapapi.map.BaiduMap).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlays and the status (centre, zoom) of a MapView. There are no map tiles: the MapView
 * draws a plain background with the overlays placed around the centre. At zoom level z one dp is
 * 2^(18 - z) metres on the ground.
 */
public class BaiduMap {

    private static final double EARTH_RADIUS = 6378137.0;

    private final MapView mapView;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private LatLng center;
    private float zoom = 12f;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The device's position is drawn as the overlays that the app adds.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        mapView.postInvalidate();
    }

    public void clear() {
        overlays.clear();
        mapView.postInvalidate();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        mapView.postInvalidate();
    }

    /**
     * Overlays are placed once a centre is set.
     */
    void draw(Canvas canvas, int width, int height) {
        if (center == null) {
            return;
        }
        for (OverlayOptions overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this, width, height);
        }
    }

    float metresToPixels(double metres) {
        float density = mapView.getResources().getDisplayMetrics().density;
        return (float) (metres * density / Math.pow(2, 18 - zoom));
    }

    PointF toScreen(LatLng point, int width, int height) {
        double east = Math.toRadians(point.longitude - center.longitude) * EARTH_RADIUS
                * Math.cos(Math.toRadians(center.latitude));
        double north = Math.toRadians(point.latitude - center.latitude) * EARTH_RADIUS;
        return new PointF(width / 2f + metresToPixels(east), height / 2f - metresToPixels(north));
    }
}
