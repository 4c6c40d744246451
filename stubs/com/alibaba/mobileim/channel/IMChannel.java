// Stand-in for the legacy IM SDK's channel (com.alibaba.mobileim.channel.IMChannel): the
// application and the app id it was started with. The legacy channel is never started here, so
// there is none (app id 0).
package com.alibaba.mobileim.channel;

import android.app.Application;

public class IMChannel {
    public static int getAppId() {
        return 0;
    }

    public static Application getApplication() {
        return null;
    }
}
