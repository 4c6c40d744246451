// Stand-in for the message SDK's channel switches (com.taobao.message.launcher.utils.ChannelHelper):
// which IM channels the app starts. This app chats on the "im_bc" channel only (as the SDK
// stand-ins' ConfigManager maps every biz type there).
package com.taobao.message.launcher.utils;

public class ChannelHelper {
    private static final ChannelHelper sInstance = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return sInstance;
    }

    public boolean isInitBc() {
        return true;
    }

    public boolean isInitCc() {
        return false;
    }

    public boolean isInitImba() {
        return false;
    }
}
