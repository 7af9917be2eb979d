/*
 * Turns JPush notification events into app actions. An arriving notification posts a sticky
 * JpushReceiveBean on the default EventBus. A tapped notification starts NewMainActivity with the
 * taskId parsed from the notification extras and with the notification text.
 */
package com.draririx.facerecognition.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.draririx.facerecognition.activity.NewMainActivity;
import com.draririx.facerecognition.model.JpushReceiveBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送接收：任务消息到达时刷新任务列表，点击通知时打开对应任务。
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "MyJPushMessageReceiver";

    //收到通知
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotifyMessageArrived: " + message.msgId);
        // Sticky, so a task list that registers later still refreshes once.
        EventBus.getDefault().postSticky(new JpushReceiveBean());
    }

    //点击通知
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotifyMessageOpened: " + message.msgId);
        // taskId stays empty when the extras are null, empty, not valid JSON, or have no taskId
        // key; the activity still opens in each case.
        String taskId = "";
        if (message.notificationExtras != null && !"".equals(message.notificationExtras)) {
            try {
                JSONObject extras = new JSONObject(message.notificationExtras);
                taskId = extras.optString("taskId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // NewMainActivity (singleTask) reads taskId and message in onNewIntent; the message text
        // carries the ship name that NewCheckActivity compares with the current one.
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.putExtra("taskId", taskId);
        // A null notification body is replaced by an empty string, so the extra is always a
        // non-null String.
        intent.putExtra("message", message.notificationContent == null ? "" : message.notificationContent);
        // The context handed to a receiver is not an Activity, and starting an activity from such
        // a context without FLAG_ACTIVITY_NEW_TASK throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
