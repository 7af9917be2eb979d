/*
 * Reports to the server that a pushed task was read. It fills a JpushReadBean with the task id,
 * the current time and the ship name held in MyApplication, sends it through CheckSubscribe, and
 * logs the reply or the error.
 */
package com.draririx.facerecognition.util;

import android.content.Context;
import android.util.Log;

import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.JpushReadBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 推送相关
 */
public class MyJpushUtils {

    private static final String TAG = "MyJpushUtils";

    /**
     * 推送任务已读：上传任务编号和阅读时间
     */
    public static void JpushRead(Context context, String taskId) {
        JpushReadBean jpushReadBean = new JpushReadBean();
        jpushReadBean.setTaskid(taskId);
        // Read time is the device clock at the moment of the call; Locale.CHINA fixes the
        // formatting rather than leaving it to the device locale.
        jpushReadBean.setReadtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // The ship name is read when the call runs, so it must already be set by then.
        jpushReadBean.setShipname(MyApplication.shipName);
        // The request is asynchronous and the method returns before either callback runs; a
        // failure is only logged, not retried.
        CheckSubscribe.taskreadtimeupdate(jpushReadBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "推送已读:" + result);
            }

            @Override
            public void onFault(String errorMsg) {
                Log.d(TAG, "推送已读失败:" + errorMsg);
            }
        }));
    }
}
