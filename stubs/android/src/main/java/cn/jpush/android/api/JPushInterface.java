// Stand-in for the JPush client entry point (cn.jpush.android.api.JPushInterface).
package cn.jpush.android.api;

import android.content.Context;

/**
 * The push service is a broadcast: a notification that arrives is an Intent with action
 * ACTION_NOTIFICATION_RECEIVED, one that the user opens has ACTION_NOTIFICATION_OPENED; both carry
 * EXTRA_ALERT (the text), EXTRA_EXTRA (a JSON object as a string) and EXTRA_MSG_ID.
 * JPushMessageReceiver turns them into its callbacks.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    /**
     * Nothing to start: the pushes come as broadcasts.
     */
    public static void init(Context context) {
    }
}
