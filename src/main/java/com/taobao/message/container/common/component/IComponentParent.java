package com.taobao.message.container.common.component;

import android.view.View;

import java.util.List;

import io.reactivex.Observable;

/**
 * A component that holds child components: assembles and removes them and finds them by id, name
 * or class, now or when they come.
 */
public interface IComponentParent<PROPS> {

    /** The view its children are laid out in. */
    View getUIView();

    void assembleComponent(ComponentInfo component);

    void assembleComponent(IComponentized component);

    void assembleComponent(IComponentized component, Object props);

    void unassembleComponent(IComponentized component);

    void unassembleComponent(String id);

    int getChildCount();

    IComponentized getChildAt(int position);

    List<IComponentized> getComponentsByName(String name);

    <T> List<T> getComponentsByClass(Class<T> clazz);

    IComponentized findComponentById(String id);

    Observable<IComponentized> observeComponentById(String id);

    Observable<IComponentized> observeComponentByName(String name);

    <T extends IComponentized> Observable<T> observeComponentByClass(Class<T> clazz);
}
