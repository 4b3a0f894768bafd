// Stand-in for androidx.core.app.NotificationCompat: its Builder over the platform Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        public final Context mContext;
        public final Notification mNotification = new Notification();
        CharSequence mContentTitle;
        CharSequence mContentText;
        PendingIntent mContentIntent;

        @Deprecated
        public Builder(Context context) {
            mContext = context;
            mNotification.when = System.currentTimeMillis();
        }

        public Builder setContentTitle(CharSequence title) {
            mContentTitle = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mContentText = text;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mContentIntent = intent;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            if (autoCancel) {
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                mNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
            }
            return this;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // Only when, icon, the auto-cancel flag, defaults and contentView come over from
            // mNotification; other fields set on it, such as sound or tickerText, are dropped,
            // while the library copies them.
            Notification.Builder b = new Notification.Builder(mContext)
                    .setWhen(mNotification.when)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(mNotification.defaults);
            if (mNotification.contentView != null) {
                b.setContent(mNotification.contentView);
            }
            return b.build();
        }
    }
}
