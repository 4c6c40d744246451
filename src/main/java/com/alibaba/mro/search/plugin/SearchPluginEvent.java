/*
 * Bundles one plugin event with its name, channel identifier, business parameters and callback,
 * all set once in the constructor with no setters afterwards.
 */
package com.alibaba.mro.search.plugin;

import com.alibaba.tboot.plugin.domain.IPluginCallback;

import java.util.Map;

public class SearchPluginEvent {

    private String eventName;

    private String channelIdentifier;

    private Map<String, Object> bizParams;

    private IPluginCallback callback;

    public SearchPluginEvent(String eventName, String channelIdentifier, Map<String, Object> bizParams, IPluginCallback callback) {
        this.eventName = eventName;
        this.channelIdentifier = channelIdentifier;
        this.bizParams = bizParams;
        this.callback = callback;
    }

    public String getEventName() {
        return eventName;
    }

    public String getChannelIdentifier() {
        return channelIdentifier;
    }

    /**
     * Returns the map passed to the constructor itself, so changes made through it show in this
     * event.
     */
    public Map<String, Object> getBizParams() {
        return bizParams;
    }

    public IPluginCallback getCallback() {
        return callback;
    }
}
