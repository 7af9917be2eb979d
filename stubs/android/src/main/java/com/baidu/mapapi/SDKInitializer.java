// Stand-in for Baidu map SDK's initialiser (com.baidu.mapapi.SDKInitializer).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the context (BMapManager.getContext() returns it).
 */
public class SDKInitializer {

    public static void initialize(Context context) {
        BMapManager.context = context;
    }

    /**
     * The map draws in the coordinates it is given.
     */
    public static void setCoordType(CoordType type) {
    }
}
