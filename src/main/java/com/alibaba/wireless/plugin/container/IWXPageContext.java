package com.alibaba.wireless.plugin.container;

import android.os.Bundle;

import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RequestContext;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.container.adapter.IRapUISetter;

/**
 * What a plugin page's bridge calls reach of the page: which plugin it is, its page stack, its
 * title bar and UI, its events, and the bridge itself.
 */
public interface IWXPageContext {
    String getSpaceId();

    String getPluginId();

    String getAppKey();

    void clearTop();

    void finishPage();

    void closePlugin(boolean animated);

    void finishPage(int deep, boolean animated);

    void popTo(int stackSize, boolean animation);

    INavigatorSetter getNavigatorBarSetter();

    IRapUISetter getRapUISetter();

    void fireEvent(String channelToken, String pluginId, Object params);

    void fireEvent(String pluginId, Object params);

    Object call(RequestContext requestContext, CallbackContext callbackContext);

    int getType();

    String getValue();

    String getToken();

    void setResult(int resultCode, Bundle data);
}
