// Stand-in for the legacy IM SDK's entry (com.alibaba.mobileim.YWChannel): the app id and the
// application the channel (IMChannel) was started with.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.IMChannel;

public class YWChannel {

    public static int getAppId() {
        return IMChannel.getAppId();
    }

    public static Application getApplication() {
        return IMChannel.getApplication();
    }
}
