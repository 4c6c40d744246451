package com.alibaba.wireless.weex.bundle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.weex.bundle.performance.IPerformanceDispatcher;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

/**
 * The presenter of a Weex page: the urls and data it renders, how it loads them, its preloaded
 * first-screen data, performance and degrade handling, following the host's lifecycle.
 */
public interface IWeexPresenter extends IWeexLifecycle {

    Context getContext();

    void onArgsInit(Bundle arguments);

    String getWeexUrl();

    void replace(String weexUrl, String bundleUrl);

    String getBundleUrl();

    String getUrl();

    String getTemplate();

    HashMap<String, Object> getCustomOpt();

    String getInitData();

    IWeexView getWeexView();

    IWeexDegrade getWeexDegrade();

    View onWrappWeexView(WXSDKInstance wxsdkInstance, View view);

    void onWeexRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height);

    boolean onWeexException(WXSDKInstance wxsdkInstance, boolean handled, String errCode, String errorInfo);

    IWeexProtocolProcessor getProcessor();

    void renderByProcessor(String url, boolean isTransparentAbility, IWeexProtocolProcessor.IWeexProcessorCallback callback);

    IPerformanceProcessor getPerformanceProcessor();

    void setPerformanceDispatcher(IPerformanceDispatcher performanceDispatcher);

    void createFsDataRequest(String url, IPreloadRequest.OnFsDataFaildCallback callback);

    IPreloadRequest getFsDataPreload();
}
