package com.taobao.message.container.dynamic.component;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;

import io.reactivex.Observable;

/**
 * Makes a page's components by name (and biz id) and keeps the ones it made.
 */
public interface IComponentFactory {
    void bindOpenContext(OpenContext openContext);

    Observable<IComponentized> getComponent(String name);

    Observable<IComponentized> getComponent(String name, String biz);

    Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo);

    /** Hands the page's own instance out for the next request of its name. */
    void injectComponent(IComponentized component);

    /** Hands the page's own instance out for the next request of the given name. */
    void injectComponent(IComponentized component, String name);

    IComponentized getComponentFromMemory(String name);

    IComponentized getComponentFromMemory(String name, String biz);

    IComponentized pollComponentFromMemory(String name);

    IComponentized pollComponentFromMemory(String name, String biz);
}
