// Stand-in for Baidu map SDK's marker image factory (com.baidu.mapapi.map.BitmapDescriptorFactory).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.BMapManager;

public class BitmapDescriptorFactory {

    /**
     * Decodes the drawable resource with the resources of the SDKInitializer context.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = BMapManager.getContext();
        return new BitmapDescriptor(context == null ? null
                : BitmapFactory.decodeResource(context.getResources(), resourceId));
    }
}
