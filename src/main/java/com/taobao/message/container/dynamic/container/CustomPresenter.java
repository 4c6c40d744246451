package com.taobao.message.container.dynamic.container;

import android.content.Context;
import android.os.Bundle;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

/**
 * Business logic a DynamicContainer runs alongside its page: it may supply the page's parameters
 * at launch and is told of the render and the page's lifecycle.
 */
public interface CustomPresenter {
    void start(DynamicContainer container);

    void beforeLaunch(Context context);

    /** Parameters to use instead of loading them; null to load them. */
    Bundle reset();

    Bundle loadParams();

    void afterLaunch();

    void beforeRender(PageConfigProtocol config);

    void afterRender();

    void onRootComponentLoaded(String name, IComponentized component);

    void onResume();

    void onPause();

    void onDestroy();
}
