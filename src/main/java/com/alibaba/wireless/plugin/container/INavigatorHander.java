package com.alibaba.wireless.plugin.container;

/**
 * What a plug-in page's navigation bar asks of its page: events, back and close.
 */
public interface INavigatorHander {

    void fireEvent(String eventName, Object info);

    void fireEvent(String channelName, String eventName, Object info);

    boolean shouldShowClose();

    void back();

    void close();
}
