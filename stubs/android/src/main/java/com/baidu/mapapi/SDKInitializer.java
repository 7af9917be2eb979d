// Stand-in for Baidu map SDK's initialiser (com.baidu.mapapi.SDKInitializer).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the context (BMapManager.getContext() returns it) and the coordinate type of the map.
 */
public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        BMapManager.context = context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
