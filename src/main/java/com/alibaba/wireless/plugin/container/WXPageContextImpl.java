/*
 * Binds a plugin activity and its fragment to the bridge. It resolves the plugin key from the
 * activity's plugin info, routes navigation requests to the runtime manager singleton, and turns
 * events into "fireEvent" requests that the API plugin manager dispatches to the fragment's render
 * instance. Requests passing through call are also kept in a size-bounded cache keyed by class
 * name. Both constructors run init, so the plugin manager and runtime manager are set before any
 * other method uses them.
 */
package com.alibaba.wireless.plugin.container;

import android.os.Bundle;

import androidx.collection.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPluginManager;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RequestContext;
import com.alibaba.wireless.plugin.bridge.weex.WXCallbackContext;
import com.alibaba.wireless.plugin.bundle.RapActivity;
import com.alibaba.wireless.plugin.bundle.RapFragment;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.container.adapter.IRapUISetter;
import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.runtime.PluginRuntimeManager;
import com.alibaba.wireless.user.LoginStorage;

public class WXPageContextImpl implements IWXPageContext {

    private ApiPluginManager mApiPluginManager;
    private PluginRuntimeManager mRuntimeManager;
    /**
     * Holds at most 100 entries. A later request with the same class name replaces the earlier
     * one, and the least recently used entries are evicted once the cache is full.
     */
    protected LruCache<String, RequestContext> requestContexts = new LruCache<>(100);
    RapActivity mContext;
    RapFragment mFragment;

    /**
     * Used only by copy, which fills in the activity and fragment afterwards.
     */
    private WXPageContextImpl() {
        init();
    }

    public WXPageContextImpl(RapActivity context, RapFragment instance) {
        this.mContext = context;
        this.mFragment = instance;
        init();
    }

    /**
     * The copy shares the activity and fragment but gets a new plugin manager bound to itself and
     * an empty request cache.
     */
    public static WXPageContextImpl copy(WXPageContextImpl from) {
        WXPageContextImpl copy = new WXPageContextImpl();
        copy.mContext = from.mContext;
        copy.mFragment = from.mFragment;
        return copy;
    }

    public void init() {
        mApiPluginManager = new ApiPluginManager(this);
        mRuntimeManager = PluginRuntimeManager.getInstance();
    }

    @Override
    public String getSpaceId() {
        // The space id is the logged-in user's id from login storage.
        return LoginStorage.getInstance().getUserId();
    }

    @Override
    public String getPluginId() {
        return getAppKey();
    }

    /**
     * Returns null when there is no activity or the activity has no plugin info; getPluginId
     * returns the same value.
     */
    @Override
    public String getAppKey() {
        if (mContext != null) {
            PluginInfo pluginInfo = mContext.getPluginInfo();
            if (pluginInfo != null) {
                return pluginInfo.getAppKey();
            }
        }
        return null;
    }

    @Override
    public void clearTop() {
       // Closes the whole page sub-stack; closePlugin does the same but first sets the exit
       // animation flag and checks the activity for null.
       mRuntimeManager.closePageSubStack(mContext);
    }

    @Override
    public void finishPage() {
        mRuntimeManager.closePluginPage(mContext);
    }

    @Override
    public void closePlugin(boolean animated) {
        if (mContext != null) {
            mContext.setExitAnimation(animated);
            mRuntimeManager.closePageSubStack(mContext);
        }
    }

    @Override
    public void finishPage(int deep, boolean animated) {
        // The exit animation flag is set before either branch. A depth of 1 closes only the
        // current page, and any other depth is passed to gotoPage.
        mContext.setExitAnimation(animated);
        if (deep == 1) {
            finishPage();
        } else {
            mRuntimeManager.gotoPage(mContext, deep);
        }
    }

    @Override
    public void popTo(int stackSize, boolean animation) {
        // The animation flag is set even when a negative size makes the call return without
        // popping.
        mContext.setExitAnimation(animation);
        if (stackSize < 0) {
            return;
        }
        mRuntimeManager.clearBottomPage(mContext, stackSize);
    }

    @Override
    public INavigatorSetter getNavigatorBarSetter() {
        if (mContext != null) {
            return mContext.getNavigatorAdapter();
        }
        return null;

    }

    @Override
    public IRapUISetter getRapUISetter() {
        if (mContext != null) {
            return mContext.getRapUIAdapter();
        }
        return null;
    }

    /**
     * 发送指定的事件，并且data将会传递到对应的监听器
     *
     */
    @Override
    public void fireEvent(String channelToken, String pluginId, Object params) {
        // Builds a request whose class is the channel and whose method is "fireEvent". The second
        // argument is sent as "eventName", and "info" is left out when params is null;
        // ("PageEventCenter", "back", null) sends {"eventName":"back"}.
        RequestContext requestContext = new RequestContext();
        requestContext.className = channelToken;
        requestContext.methodName = "fireEvent";
        JSONObject into = new JSONObject();
        into.put("eventName", pluginId);
        if (params != null) {
            into.put("info", params);
        }
        requestContext.params = into.toJSONString();
        // The event is dropped when the fragment has no render instance. The callback is tied to
        // that instance's id and plugin id and has no handlers of its own.
        RapWXSdkInstance instance = mFragment.getRapWXSdkInstance();
        if (instance != null) {
            CallbackContext context = new WXCallbackContext(instance.getInstanceId(),instance.getPageContext().getPluginId(), null, null,null);
            if (mApiPluginManager != null) {
                mApiPluginManager.callApiPlugin(mContext, requestContext, context);
            }
        }
    }

    @Override
    public void fireEvent(String pluginId, Object params) {
        fireEvent("PageEventCenter", pluginId, params);
    }

    @Override
    public Object call(RequestContext requestContext, CallbackContext callbackContext) {
        // Cached before dispatch, so the request stays recorded even if the plugin call fails.
        requestContexts.put(requestContext.className, requestContext);
        return mApiPluginManager.callApiPlugin(mContext, requestContext, callbackContext);
    }

    @Override
    public int getType() {
        // Fixed values: type 0, no value or token, and results are ignored.
        return 0;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void setResult(int resultCode, Bundle data) {
    }
}
