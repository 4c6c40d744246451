package com.alibaba.wireless.share.event;

import com.alibaba.wireless.share.model.ChannelSetting;

import java.util.List;

/**
 * Posted when the share page sets its channels; the share panel rebuilds its channel list.
 */
public class DynamicShareEvent {
    public List<ChannelSetting> settings;
}
