// Stand-in for the legacy IM SDK's channel (com.alibaba.mobileim.channel.IMChannel): the
// application it was started with. The legacy channel is never started here, so there is none.
package com.alibaba.mobileim.channel;

import android.app.Application;

public class IMChannel {
    public static Application getApplication() {
        return null;
    }
}
