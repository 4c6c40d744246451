package com.taobao.message.container.common.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.layer.ILayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

/**
 * A component's view of its container: the container's open context, with the parameters, the
 * component and the description it was made from. A clone shares the container and copies the
 * parameters, for a component not made from that description.
 */
public class RuntimeContext implements OpenContext, Cloneable {
    private final OpenContext mOpenContext;
    private Bundle mParam;
    private IComponentized mComponent;
    private ComponentInfo mComponentInfo;

    public RuntimeContext(OpenContext openContext, Bundle param) {
        mOpenContext = openContext;
        mParam = param == null ? new Bundle() : param;
    }

    public RuntimeContext(OpenContext openContext, Bundle param, ComponentInfo componentInfo) {
        this(openContext, param);
        mComponentInfo = componentInfo;
    }

    @Override
    public Bundle getParam() {
        return mParam;
    }

    public void setParam(Bundle param) {
        mParam = param;
    }

    public IComponentized getComponent() {
        return mComponent;
    }

    public void setComponent(IComponentized component) {
        mComponent = component;
    }

    public ComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    public void setComponentInfo(ComponentInfo componentInfo) {
        mComponentInfo = componentInfo;
    }

    public String getBizData() {
        return mComponentInfo == null ? null : mComponentInfo.bizData;
    }

    /**
     * The copy has no component or description yet, so the component created with it sets itself.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        RuntimeContext copy = (RuntimeContext) super.clone();
        copy.mParam = mParam == null ? null : new Bundle(mParam);
        copy.mComponent = null;
        copy.mComponentInfo = null;
        return copy;
    }

    @Override
    public Activity getContext() {
        return mOpenContext.getContext();
    }

    @Override
    public String getIdentifier() {
        return mOpenContext.getIdentifier();
    }

    @Override
    public Observable<PageLifecycle> getPageLifecycle() {
        return mOpenContext.getPageLifecycle();
    }

    @Override
    public <T> void registerObservable(String key, ObservableSource<T> source) {
        mOpenContext.registerObservable(key, source);
    }

    @Override
    public <T> void registerObserver(String key, DisposableObserver<T> observer) {
        mOpenContext.registerObserver(key, observer);
    }

    @Override
    public IComponentized createComponent(String clazzName) {
        return mOpenContext.createComponent(clazzName);
    }

    @Override
    public Observable<IComponentized> getComponent(String name) {
        return mOpenContext.getComponent(name);
    }

    @Override
    public Observable<IComponentized> getComponent(String name, String biz) {
        return mOpenContext.getComponent(name, biz);
    }

    @Override
    public Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo) {
        return mOpenContext.getComponent(componentInfo);
    }

    @Override
    public IComponentized getComponentFromMemory(String name) {
        return mOpenContext.getComponentFromMemory(name);
    }

    @Override
    public IComponentized getComponentFromMemory(String name, String biz) {
        return mOpenContext.getComponentFromMemory(name, biz);
    }

    @Override
    public IComponentized pollComponentFromMemory(String name) {
        return mOpenContext.pollComponentFromMemory(name);
    }

    @Override
    public IComponentized pollComponentFromMemory(String name, String biz) {
        return mOpenContext.pollComponentFromMemory(name, biz);
    }

    @Override
    public void layout(ViewGroup authContainer, View authView, String alignType, String layout) {
        mOpenContext.layout(authContainer, authView, alignType, layout);
    }

    @Override
    public ILayerManager getLayerManager() {
        return mOpenContext.getLayerManager();
    }
}
