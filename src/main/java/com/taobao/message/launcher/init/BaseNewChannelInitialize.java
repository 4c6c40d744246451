// Stand-in for the message SDK's base of channel initializers
// (com.taobao.message.launcher.init.BaseNewChannelInitialize): holds the account identifier and the
// channel type; a channel sets up its services in initService and tears them down in unInit. The
// base sets up nothing of its own here.
package com.taobao.message.launcher.init;

public abstract class BaseNewChannelInitialize {
    protected final String identifier;
    protected final String channelType;

    public BaseNewChannelInitialize(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    public abstract void startReceiveMessage();

    public void initService() {
    }

    public abstract void unInit();
}
