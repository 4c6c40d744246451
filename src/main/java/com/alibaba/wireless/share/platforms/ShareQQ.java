/*
 * QQ chat channel with scene id 0; all sharing behaviour comes from IQQShare.
 */
package com.alibaba.wireless.share.platforms;

public class ShareQQ extends IQQShare {
    public static final String CHANNEL_NAME = "qq";

    @Override
    protected int getSceneId() {
        return 0;
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }

}
