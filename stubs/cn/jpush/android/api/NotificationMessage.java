// Stand-in for JPush (cn.jpush.android): a notification pushed to the device.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public int notificationId;
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", msgId=" + msgId + ", notificationTitle="
                + notificationTitle + ", notificationContent=" + notificationContent + ", notificationExtras=" + notificationExtras + "}";
    }
}
