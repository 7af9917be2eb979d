// Stand-in for Baidu map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions).
package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * Something BaiduMap.addOverlay puts on the map; it draws itself through the map's projection.
 */
public abstract class OverlayOptions {

    abstract void draw(Canvas canvas, BaiduMap map, int width, int height);
}
