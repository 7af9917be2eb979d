/*
 * Holds the logged-in session and the liveness settings as process-wide statics. At process start
 * it rewrites the URLConstant addresses listed in pointAtServer to one server, then initialises
 * push.
 */
package com.draririx.facerecognition.application;

import android.app.Application;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.draririx.facerecognition.netapi.URLConstant;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录状态和活体检测设置。shipName、account、token 由 BaseActivity 从 "data" 中读入。
 */
public class MyApplication extends Application {

    public static String shipName = "";
    public static String account = "";
    public static String token = "";
    //0：极简核查模式，1：一般核查模式
    public static int mode = 0;
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // The server comes from the facerecognition.server system property when it is set,
        // otherwise from the built-in default. This runs before any request can read the
        // addresses.
        pointAtServer(System.getProperty("facerecognition.server", "http://127.0.0.1:9123"));
        JPushInterface.init(this);
    }

    /**
     * 服务器地址设置：所有地址换成 server（scheme://host:port），路径不变
     */
    public static void pointAtServer(String server) {
        URLConstant.BASE_URL = withServer(URLConstant.BASE_URL, server);
        URLConstant.BASE_URL_OCR = withServer(URLConstant.BASE_URL_OCR, server);
        URLConstant.dahua = withServer(URLConstant.dahua, server);
        URLConstant.LOGIN_URL = withServer(URLConstant.LOGIN_URL, server);
    }

    /**
     * Keeps everything from the first '/' after "://" and puts server in front of it; for server
     * "S" and a url whose host is followed by "/api/login", the result is "S/api/login".
     */
    private static String withServer(String url, String server) {
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + url.substring(path);
    }
}
