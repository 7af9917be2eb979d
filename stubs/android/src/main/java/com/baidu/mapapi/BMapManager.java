// Stand-in for Baidu map SDK's manager (com.baidu.mapapi.BMapManager).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    static Context context;

    /**
     * The context given to SDKInitializer.initialize, null before that.
     */
    public static Context getContext() {
        return context;
    }
}
