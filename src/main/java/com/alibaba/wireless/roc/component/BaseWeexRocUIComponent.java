/*
 * Hosts a Weex engine inside a component view and drives it. Page lifecycle calls are forwarded to
 * the current engine, if any. When a template arrives, a new template triggers the renderComponent
 * hook, and a repeat of the last template on an already laid out view triggers refreshWeexData
 * instead. The engine's view-created callback puts the Weex view into the host. render always
 * builds a fresh engine, so mWaEngine is replaced on each render.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

public class BaseWeexRocUIComponent extends RocUIComponent implements IWXRenderListener {

    protected Map<String, String>  mParams;
    /**
     * Last template text handed to renderComponent; used to spot a repeat of the same template.
     */
    protected String mWXTemplate;

    /**
     * Null until the first render with a non-empty template, so every use below checks for null.
     */
    protected AliWXSDKInstance mWaEngine;

    public BaseWeexRocUIComponent(Context context) {
        super(context);
        getView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mWaEngine != null) {
            mWaEngine.onActivityCreate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWaEngine != null) {
            mWaEngine.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWaEngine != null) {
            mWaEngine.onActivityStop();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWaEngine != null) {
            mWaEngine.onActivityDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWaEngine != null) {
            mWaEngine.onActivityResume();
        }
    }

    protected void render(String wxTemplate, String wxData) {
        // An empty template leaves the current engine and view untouched.
        if (!TextUtils.isEmpty(wxTemplate)) {
            if (mWaEngine != null) {
                // The old engine is destroyed before it is replaced, so only one engine stays
                // active per component.
                mWaEngine.onActivityDestroy();
            }

            // The activity is preferred as the engine context; the component context is used only
            // when no activity is set.
            Context context = mActivity;
            if (context == null) {
                context = mContext;
            }
            mWaEngine = new AliWXSDKInstance(context);
            mWaEngine.setEtagEnable(true);
            mWaEngine.registerRenderListener(this);
            Map<String, String> options = new HashMap<String, String>();
            // Falls back to "default" when the ComponentDO or its id is missing, so the bundle URL
            // option is always set.
            String componentId = "default";
            if (mRocComponent != null && mRocComponent.getComponentDO() != null &&
                    !TextUtils.isEmpty(mRocComponent.getComponentDO().getComponentId())) {
                componentId = mRocComponent.getComponentDO().getComponentId();
            }
            options.put("bundleUrl", "https://cui.m.market.example/weex/native/" + componentId + ".html");
            // An empty or null parameter map is not passed on.
            if (mParams != null && mParams.size() > 0) {
                mWaEngine.setParamMap(mParams);
            }
            mWaEngine.render(wxTemplate, options, wxData);
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
    }

    @Override
    public void onStyleLoaded() {
        super.onStyleLoaded();
    }


    @Override
    public void onTemplateLoaded() {
        super.onTemplateLoaded();
        // Makes sure the Weex init job has run before any rendering.
        InitScheduler.getInstance().initJobIfNeeded("weex");
        if (mRocComponent.getTemplate() instanceof ComponentTemplateDO) {

            String template = ((ComponentTemplateDO)mRocComponent.getTemplate()).getTemplate();
            // Same template and a host already laid out with a height above zero means only the
            // data changed. A first load, a changed template or a zero height all take the full
            // render path.
            if (!TextUtils.isEmpty(mWXTemplate) && mWXTemplate.equals(template) && mHost.getHeight() > 0) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshWeexData();
                    }
                });
            } else {
                // Recorded before rendering so the next load with the same text is treated as a
                // refresh.
                mWXTemplate = template;
                renderComponent();
            }
        }
    }

    /**
     * Hook for subclasses; it is empty here, so nothing renders unless a subclass overrides it.
     */
    protected void renderComponent() {

    }

    protected void refreshWeexData() {

    }

    @Override
    public void onRenderSuccess(final WXSDKInstance instance, final int width, final int height) {

    }

    @Override
    public void onViewCreated(final WXSDKInstance instance, final View view) {
        // Each new Weex view replaces all earlier children of the host.
        ViewGroup parent = (ViewGroup) mHost;
        if (parent != null) {
            parent.removeAllViews();
            parent.addView(view);
            parent.requestLayout();
        }
    }


    @Override
    public void onException(final WXSDKInstance instance, final String errCode, final String msg) {
        Log.e("roc component","error code:" + errCode + " error msg:" + msg);
        // The error is also attached to the component's debug info, besides the log line.
        addDebugInfo("error code:" + errCode + " error msg:" + msg);
    }

    @Override
    public void onRefreshSuccess(final  WXSDKInstance instance, final int width, final int height) {

    }
    @Override
    public void exposeComponent() {
        super.exposeComponent();
        // With no engine yet, only the base exposure runs and no expose event is fired.
        if (mWaEngine == null){
            return;
        }

        if (mWaEngine != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("spmc", mRocComponent.getSpmc());
            // Sends a global expose event carrying the component's spmc to the Weex page.
            mWaEngine.fireGlobalEventCallback("expose",data);
        }

    }

    public void setParams(Map<String,String> params) {
        this.mParams = params;
    }


}
