package com.alibaba.wireless.share.model;

import java.util.List;

/**
 * Channel settings built on the client when the share page uses the default channels.
 */
public class DefaultChannelConfig {
    public List<Setting> settings;

    public static class Setting {
        public String channelName;
        public DynamicShareModel shareInfo;
    }
}
