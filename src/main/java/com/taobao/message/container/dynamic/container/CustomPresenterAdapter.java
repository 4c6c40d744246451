package com.taobao.message.container.dynamic.container;

import android.content.Context;
import android.os.Bundle;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

/**
 * A CustomPresenter that does nothing; subclasses override the callbacks they need.
 */
public class CustomPresenterAdapter implements CustomPresenter {
    @Override
    public void start(DynamicContainer container) {
    }

    @Override
    public void beforeLaunch(Context context) {
    }

    @Override
    public Bundle reset() {
        return null;
    }

    @Override
    public Bundle loadParams() {
        return null;
    }

    @Override
    public void afterLaunch() {
    }

    @Override
    public void beforeRender(PageConfigProtocol config) {
    }

    @Override
    public void afterRender() {
    }

    @Override
    public void onRootComponentLoaded(String name, IComponentized component) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
