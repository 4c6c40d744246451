/*
 * Extends the Weex instance used by the plugin container so that it carries a page context,
 * records a parent instance ID for nested instances, adds render options before rendering and
 * forwards activity results. Every listener passed to registerActivityStateListener goes to the
 * superclass. Those that also implement IRapWxActivityStateListener are kept in a local queue.
 * onActivityResult walks that queue, and destroy clears it before the superclass teardown.
 */
package com.alibaba.wireless.plugin.container.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.RAPSDKManager;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * rap - plugin integration with weex, Add some methods of weex instance
 *
 */
public class RapWXSdkInstance extends AliWXSDKInstance {

    private Context mContext;
    /**
     * A ConcurrentLinkedQueue lets onActivityResult iterate without a
     * ConcurrentModificationException if a listener is added during dispatch.
     */
    private ConcurrentLinkedQueue<IRapWxActivityStateListener> mActivityStateListeners;
    private String mParentInstance;
    private WXPageContextImpl container;

    public RapWXSdkInstance(Context context, WXPageContextImpl container) {
        super(context);
        mContext = context;
        this.container = container;
        mActivityStateListeners = new ConcurrentLinkedQueue<>();
    }

    public WXPageContextImpl getPageContext ()
    {
        return this.container;
    }

    /**
     * 实现是为了创建子Instance时设置父ID
     */
    @Override
    public WXSDKInstance newNestedInstance() {
        // Nested instances get their own copy of the page context. createChildInstance below
        // shares this instance's context object instead. Both call onActivityCreate before
        // recording this instance's ID as the parent.
        WXPageContextImpl copy = WXPageContextImpl.copy(this.container);
        RapWXSdkInstance nestedInstance = new RapWXSdkInstance(mContext,copy);
        nestedInstance.onActivityCreate();
        nestedInstance.setParentInstance(getInstanceId());
        return nestedInstance;
    }

    public RapWXSdkInstance createChildInstance(String id){
        // Passes the same container object, so the child and this instance return the same page
        // context from getPageContext.
        RapWXSdkInstance nestedInstance = new RapWXSdkInstance(mContext,this.container);
        nestedInstance.onActivityCreate();
        nestedInstance.setParentInstance(getInstanceId());
        return nestedInstance;
    }

    /**
     * 在options中补充bundleUrl及自定义参数后渲染
     */
    @Override
    public void renderByUrl(String pageName, String bundleUrl, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        // The caller's options map is modified in place when one is given, and a new map is
        // created when it is null.
        if(options == null)
        {
            options = new HashMap<>();
        }
        // An explicit bundleUrl key already in options is kept. The argument is added only when
        // that key is absent and the argument is non-empty. Example: null options and bundleUrl
        // "a.js" give {bundleUrl: "a.js"} plus the custom options.
        if(!options.containsKey("bundleUrl") && !TextUtils.isEmpty(bundleUrl))
        {
            options.put("bundleUrl",bundleUrl);
        }

        Map<String,String> customOptions = RAPSDKManager.getInstance().getCustomOptions();
        // Custom options are applied last, so any key they share with options, bundleUrl included,
        // takes their value.
        options.putAll(customOptions);
        // Exceptions from the superclass render are logged with the URL and swallowed, so the
        // caller gets no failure signal.
        try {
            super.renderByUrl(pageName, bundleUrl, options, jsonInitData, flag);
        } catch (Exception e) {
            Log.e("rap instance","renderByUrl(" + bundleUrl + ") failed:" + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        if (mActivityStateListeners != null) {
            mActivityStateListeners.clear();
        }
        super.destroy();
    }

    /**
     * 额外记录实现了IRapWxActivityStateListener的监听器, 用于转发onActivityResult
     */
    @Override
    public void registerActivityStateListener(IWXActivityStateListener listener) {
        super.registerActivityStateListener(listener);
        if (listener != null && mActivityStateListeners != null) {
            if (listener instanceof IRapWxActivityStateListener) {
                mActivityStateListeners.add((IRapWxActivityStateListener) listener);
            }
        }
    }

    /**
     * 将结果分发给已注册的IRapWxActivityStateListener
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so only the queued IRapWxActivityStateListener
        // instances receive the result, in registration order.
        for (IRapWxActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getRapParentInstance() {
        return mParentInstance;
    }

    public void setParentInstance(String parentInstance) {
        this.mParentInstance = parentInstance;
    }

}
