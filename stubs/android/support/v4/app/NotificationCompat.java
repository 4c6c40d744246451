// Stand-in for the old support library's NotificationCompat (android.support.v4.app), which no
// registry here serves: its Builder and InboxStyle hand on to androidx.core's.
package android.support.v4.app;

import android.content.Context;

public class NotificationCompat {

    public static class Builder extends androidx.core.app.NotificationCompat.Builder {
        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            super(context);
        }
    }

    public static class InboxStyle extends androidx.core.app.NotificationCompat.InboxStyle {
    }
}
