/*
 * Wraps one LocationClient that is configured at construction for continuous bd09ll location
 * results. start and stop check isStarted, so repeated calls do nothing extra.
 */
package com.draririx.facerecognition.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，封装 LocationClient
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext);
        client.setLocOption(getDefaultLocationClientOption());
    }

    /**
     * 默认定位参数：百度经纬度坐标
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // 连续定位：任务页按历史定位点纠偏，并在任务加载后的定位结果上画核查半径
        option.setScanSpan(3000);
        return option;
    }

    /**
     * 设置定位参数，定位中则先停止
     */
    public void setLocationOption(LocationClientOption option) {
        // A running client is stopped but not restarted; call start() afterwards to resume
        // location results with the new option.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        // Listeners are passed straight to the client, so each registered one keeps receiving
        // results until it is unregistered.
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
