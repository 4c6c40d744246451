// Stand-in for the message SDK's open points of the bc channel
// (com.taobao.message.launcher.init.dependency.BcNewOpenPointImpl): the native SDK's hooks for one
// account and channel. No native SDK runs here to take them, so inject hands on nothing.
package com.taobao.message.launcher.init.dependency;

public class BcNewOpenPointImpl {
    private final String identifier;
    private final String channelType;

    public BcNewOpenPointImpl(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    public void inject() {
    }
}
