/*
 * Turns a LayoutProtocolDO into a page view and reports the outcome to the SDK instance's render
 * listener. transferProtocol adapts the protocol through LayoutProtocolAdapter, then builds a
 * NativePageComponent with the instance's factory. render, which returns null here and is meant
 * for subclasses, produces the view. asyncRender runs this flow as a runnable posted to Handler_,
 * and renderInHighPriorityThread runs it on AliThreadPool. Both store the component in
 * pageComponent, which destroy tears down. reRender either refreshes in place or destroys and
 * renders again.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolAdapter;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.factory.PageComponentFactory;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.viewtracker.api.TrackerManager;

public class AbstractRenderer implements IRenderer {
    /**
     * The protocol currently rendered; reRender replaces it before starting a new render.
     */
    protected LayoutProtocolDO protocol;
    protected CTSDKInstance instance;
    /**
     * Component from the latest render, assigned before the view is built, so destroy can reach it
     * even when render yields no view.
     */
    protected NativePageComponent pageComponent;
    /**
     * Cached at construction for remote error logs; it stays null when instance is null.
     */
    protected String sceneName;

    public AbstractRenderer(LayoutProtocolDO protocol, CTSDKInstance instance) {
        this.protocol = protocol;
        this.instance = instance;
        if (this.instance != null) {
            sceneName = this.instance.getSceneName();
        }

    }

    /**
     * 渲染容器组件
     *
     * @return 返回对外的View，当前接口方法返回null，由子类覆写方法决定返回的View类型
     */
    @Override
    public View syncRender() {
        return null;
    }

    /**
     * Same flow as asyncRender, but run on AliThreadPool instead of the main handler. Like
     * asyncRender, this one stores the result in pageComponent, which destroy() destroys.
     */
    public void renderInHighPriorityThread() {

        Log.i("AbstractRenderer", "renderInHighPriorityThread\t" + System.currentTimeMillis());

        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                Log.i("AbstractRenderer", "renderInHighPriorityThreadStart\t" + start);
                CybertronConfig.getCybertMonitor().onPageStartAsyncRender(System.currentTimeMillis(), instance.getSceneName());

                long time1 = System.currentTimeMillis();
                // time2 - time1 covers only protocol adaptation and component creation, and it is
                // always reported as a success.
                pageComponent = transferProtocol(protocol);
                long time2 = System.currentTimeMillis();
                CybertronConfig.getCybertMonitor().trackParseProtocol(instance.getSceneName(), true, time2 - time1);
                // With the base render returning null, this path always reports
                // CT_ERR_COMPONENT_SIZE unless a subclass overrides render.
                final View view = AbstractRenderer.this.render(pageComponent);
                // Without a render listener, no success or error is reported, but the exposure
                // commit below still runs.
                if (instance.getRenderListener() != null) {
                    if (null == view) {
                        instance.getRenderListener().onException(instance, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                        CTRemoteLog.remoteLoge(sceneName, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                    } else {
                        if (DinamicSettings.isDinamicToolOpen) {//开启了调试工具
                            // The cast assumes any view returned by render is a ViewGroup when the
                            // debug tool is on.
                            initDebugTool((ViewGroup) view, JSON.toJSONString(protocol));
                        }
                        instance.getRenderListener().onViewCreated(instance, view);
                        // Measured sizes are reported as they stand; a view not yet measured
                        // reports 0 by 0.
                        instance.getRenderListener().onRenderSuccess(instance, view.getMeasuredWidth(), view.getMeasuredHeight());
                    }
                }

                TrackerManager.getInstance().commitExposureEventOnRefresh();
                Log.d("AbstractRenderer", "renderInHighPriorityThreadEnd\t" + (System.currentTimeMillis() - start));

            }

            // Adds an orange "view page protocol" label 100dp from the top. Tapping it opens the
            // debug activity by its action, limited to this app's package, with the protocol JSON
            // as an extra.
            private void initDebugTool(final ViewGroup contentView, final String protocol) {
                TextView colorView = new TextView(contentView.getContext());
                colorView.setText("查看页面协议");
                colorView.setBackgroundColor(0xFFFF5900);
                colorView.setPadding(4, 4, 4, 4);
                colorView.setTextColor(0xffffffff);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                colorView.setLayoutParams(params);
                // topMargin is set after setLayoutParams, but on the same params object, so it
                // still applies when the view is added.
                params.topMargin = DisplayUtil.dipToPixel(100.0f);
                contentView.addView(colorView);

                colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
                        intent.putExtra("protocol", protocol);
                        // NEW_TASK is needed because the activity is started from the Application
                        // context rather than from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage(AppUtil.getPackageName());
                        AppUtil.getApplication().startActivity(intent);
                    }
                });
            }
        });

    }

    /**
     * Subclasses can override either step separately: createPageConfig for adaptation,
     * createPageComponent for construction.
     */
    protected NativePageComponent transferProtocol(LayoutProtocolDO LayoutProtocolDO) {
        return createPageComponent(createPageConfig(LayoutProtocolDO));
    }

    protected CTPageProtocol createPageConfig(LayoutProtocolDO LayoutProtocolDO) {
        return new LayoutProtocolAdapter().protocolTransfer(LayoutProtocolDO);
    }

    protected NativePageComponent createPageComponent(CTPageProtocol pageConfig) {
        IPageComponentFactory factory = instance.getPageComponentFactory();
        // Falls back to the default PageComponentFactory when the instance supplies none; the
        // instance's options are passed through either way.
        if (null == factory) {
            factory = new PageComponentFactory();
        }
        return factory.create(instance, pageConfig, instance.getOptions());
    }

    /**
     * Hook run by reRender when the same protocol arrives again; it does nothing here.
     */
    protected void refresh() {
    }

    protected View render(NativePageComponent pageComponent) {
        return null;
    }

    @Override
    public boolean reRender(LayoutProtocolDO protocol) {
        // A null protocol is ignored and reports false.
        if (protocol == null) {
            return false;
        }
        // 同一份协议不重新渲染，只刷新
        if (protocol.equals(this.protocol)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                    TrackerManager.getInstance().commitExposureEventOnRefresh();
                }
            });
            return true;
        } else {
            // For a new protocol, destroy is posted before asyncRender posts its own work, then
            // the field is swapped. The method returns false even though a render has been
            // started.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            });
            this.protocol = protocol;
            asyncRender();
        }
        return false;
    }

    @Override
    public boolean removeComponent(RocUIComponent component) {
        //do nothing
        return false;
    }

    @Override
    public boolean removeBottomFixedComponent(RocUIComponent component) {
        //do nothing
        return false;
    }

    @Override
    public void refreshComponents() {

    }

    @Override
    public void asyncRender() {
        // All of the work, including protocol adaptation, runs inside the posted runnable, not on
        // the caller's thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                CybertronConfig.getCybertMonitor().onPageStartAsyncRender(System.currentTimeMillis(), instance.getSceneName());
                long time1 = System.currentTimeMillis();
                NativePageComponent component = transferProtocol(protocol);
                // Stored before render is called, so destroy reaches this component even when
                // render returns null.
                pageComponent = component;
                long time2 = System.currentTimeMillis();
                CybertronConfig.getCybertMonitor().trackParseProtocol(instance.getSceneName(), true, time2 - time1);
                final View view = AbstractRenderer.this.render(component);
                if (instance.getRenderListener() != null) {
                    if (null == view) {
                        instance.getRenderListener().onException(instance, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                        CTRemoteLog.remoteLoge(sceneName, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                    } else {
                        if (DinamicSettings.isDinamicToolOpen) {//开启了调试工具
                            initDebugTool((ViewGroup) view, JSON.toJSONString(protocol));
                        }
                        instance.getRenderListener().onViewCreated(instance, view);
                        instance.getRenderListener().onRenderSuccess(instance, view.getMeasuredWidth(), view.getMeasuredHeight());
                    }
                }

                TrackerManager.getInstance().commitExposureEventOnRefresh();

            }

            private void initDebugTool(final ViewGroup contentView, final String protocol) {
                TextView colorView = new TextView(contentView.getContext());
                colorView.setText("查看页面协议");
                colorView.setBackgroundColor(0xFFFF5900);
                colorView.setPadding(4, 4, 4, 4);
                colorView.setTextColor(0xffffffff);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                colorView.setLayoutParams(params);
                params.topMargin = DisplayUtil.dipToPixel(100.0f);
                contentView.addView(colorView);

                colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
                        intent.putExtra("protocol", protocol);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage(AppUtil.getPackageName());
                        AppUtil.getApplication().startActivity(intent);
                    }
                });
            }
        });

    }

    /**
     * Destroys only the component from the most recent render; earlier components replaced by a
     * new render are not tracked here.
     */
    @Override
    public void destroy() {
        if (pageComponent != null) {
            pageComponent.onDestroy();
        }
    }
}
