package com.alibaba.wireless.windvane.pha.jsbridge;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.tabcontainer.ITabContainer;

/**
 * Base of the PHA bridge actions: finds the tab container and the fragments of the screen the call
 * comes from.
 */
public abstract class AbstractJSBridgeHandler implements IJSBridgeHandler {

    protected static ITabContainer getTabContainer(Context context) {
        return context instanceof ITabContainer ? (ITabContainer) context : null;
    }

    protected static FragmentManager getFragmentManager(Context context) {
        return context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null;
    }
}
