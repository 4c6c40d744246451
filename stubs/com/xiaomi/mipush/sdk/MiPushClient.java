// Stand-in for the MiPush client (com.xiaomi.mipush.sdk.MiPushClient): no MiPush service runs
// here, so there are no MiPush notifications to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void clearNotification(Context context) {
    }
}
