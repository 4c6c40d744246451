/*
 * QQ Zone channel with scene id 1; all sharing behaviour comes from IQQShare.
 */
package com.alibaba.wireless.share.platforms;

public class ShareQQZone extends IQQShare {
    public static final String CHANNEL_NAME = "qqzone";

    @Override
    protected int getSceneId() {
        return 1;
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }
}
