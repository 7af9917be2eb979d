// Stand-in for the JPush client's notification (cn.jpush.android.api.NotificationMessage).
package cn.jpush.android.api;

public class NotificationMessage {

    public String msgId;
    public String notificationContent;
    /** a JSON object as a string */
    public String notificationExtras;
}
