package com.taobao.message.container.common.custom.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.layer.ILayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

/**
 * What a container opens to its components: the page, its parameters and lifecycle, shared
 * streams, the other components and the layers.
 */
public interface OpenContext {

    Activity getContext();

    String getIdentifier();

    Observable<PageLifecycle> getPageLifecycle();

    <T> void registerObservable(String key, ObservableSource<T> source);

    <T> void registerObserver(String key, DisposableObserver<T> observer);

    Bundle getParam();

    IComponentized createComponent(String clazzName);

    Observable<IComponentized> getComponent(String name);

    Observable<IComponentized> getComponent(String name, String biz);

    Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo);

    IComponentized getComponentFromMemory(String name);

    IComponentized getComponentFromMemory(String name, String biz);

    IComponentized pollComponentFromMemory(String name);

    IComponentized pollComponentFromMemory(String name, String biz);

    void layout(ViewGroup authContainer, View authView, String alignType, String layout);

    ILayerManager getLayerManager();
}
