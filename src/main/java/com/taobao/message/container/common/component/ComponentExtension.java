package com.taobao.message.container.common.component;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

import io.reactivex.Observable;

/**
 * Base of component extensions: keeps the open context and the component, consumes no event.
 */
public abstract class ComponentExtension<C extends AbsComponent> implements IComponentExtension<C> {
    protected OpenContext mOpenContext;
    protected C mComponent;

    /** The component's child of that id and class, once it is there (none when the component holds no children). */
    public <T extends IComponentized> Observable<T> observeComponentById(String id, Class<T> clazz) {
        if (mComponent instanceof AbsComponentGroup) {
            return ((AbsComponentGroup<?>) mComponent).observeComponentById(id).ofType(clazz);
        }
        return Observable.empty();
    }

    /** The component's children of the class, as they come in (none when it holds no children). */
    public <T extends IComponentized> Observable<T> observeComponentByClass(Class<T> clazz) {
        if (mComponent instanceof AbsComponentGroup) {
            return ((AbsComponentGroup<?>) mComponent).observeComponentByClass(clazz);
        }
        return Observable.empty();
    }

    @Override
    public long delayInitTime() {
        return 0;
    }

    @CallSuper
    @Override
    public void onCreate(OpenContext openContext) {
        mOpenContext = openContext;
    }

    @CallSuper
    @Override
    public void componentWillMount(@NonNull C component) {
        mComponent = component;
    }

    @Override
    public void componentDidMount() {
    }

    @Override
    public void componentWillUnmount() {
    }

    @Override
    public void componentWillReceiveProps() {
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        return false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
    }
}
