// Stand-in for androidx.core.app.NotificationManagerCompat: holds the context and the platform NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    public final Context mContext;
    public final NotificationManager mNotificationManager;

    /**
     * Public here, while the library's constructor is private and reached through from(Context).
     */
    public NotificationManagerCompat(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
