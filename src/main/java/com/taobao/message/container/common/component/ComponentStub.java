/*
 * Wraps a component and holds back its view creation and componentDidMount until inflate is
 * called. Until then getUIView returns null and componentDidMount does nothing. Name, version,
 * snapshot, the other lifecycle calls and notifications are forwarded straight to the component.
 * The runtime context belongs to the stub itself: it is set in onCreate and is not forwarded.
 */
package com.taobao.message.container.common.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.Map;

public class ComponentStub<C extends AbsComponent> extends EventProcessor implements IComponentized<Object> {

    private C mComponent;

    /**
     * Set once by inflate, which makes later inflate calls no-ops.
     */
    private boolean isInflated  = false;

    private RuntimeContext mRuntimeContext;

    public ComponentStub(C component){
        mComponent = component;
    }

    public static <C extends AbsComponent> ComponentStub<C> create(@NonNull C component){
        // @NonNull is only an annotation, so null is rejected here explicitly.
        if(component == null){
            throw new NullPointerException("component is null!!!");
        }
        return new ComponentStub<C>(component);
    }

    public void inflate(){
        if(!isInflated){
            // Set first, because both getUIView and componentDidMount check it before delegating.
            isInflated = true;
            // Builds the component's view before its mount callback runs.
            getUIView();
            componentDidMount();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return mComponent.getName();
    }

    @Override
    public int getVersion() {
        return mComponent.getVersion();
    }

    @Nullable
    @Override
    public View getUIView() {
        if(isInflated){
            return mComponent.getUIView();
        }else{
            return null;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getSnapshot() {
        return mComponent.getSnapshot();
    }

    @Override
    public RuntimeContext getRuntimeContext() {
        // Null until onCreate is called on the stub.
        return mRuntimeContext;
    }

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        mRuntimeContext = runtimeContext;
    }

    @Override
    public void componentWillMount(Object props) {
        mComponent.componentWillMount(props);
    }

    @Override
    public void componentDidMount() {
        if(isInflated) {
            mComponent.componentDidMount();
        }
    }

    @Override
    public void componentWillUnmount() {
        mComponent.componentWillUnmount();
    }

    @Override
    public void componentWillReceiveProps(Object props) {
        mComponent.componentWillReceiveProps(props);
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        mComponent.onReceive(notifyEvent);
    }
}
