// Stand-in for JPush's NotificationMessage (push service SDK, not served): a pushed notification;
// notificationExtras is the JSON text of its extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
