package com.taobao.message.container.common.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.event.IEventReceiver;

import java.util.Map;

/**
 * Lifecycle contract: onCreate, componentWillMount, componentDidMount, then componentWillUnmount,
 * with componentWillReceiveProps in between as props change.
 */
public interface IComponentized<PROPS> extends IEventNode, IEventReceiver{
    /**
     * @return Name of the component
     */
    @NonNull
    public String getName();

    /**
     * @return the version of the component
     */
    public int getVersion();

    /**
     * Component could be ui related , so we need get the component's view here
     * @return
     */
    @Nullable
    public View getUIView();

    /**
     * get the snapshot of this component
     * @return
     */
    @Nullable
    public Map<String, Object> getSnapshot();

    /**
     * return the runtime context when component created
     * @return
     */
    public RuntimeContext getRuntimeContext();

    /**
     * lifecycle : on component create
     * @param runtimeContext
     */
    public void onCreate(RuntimeContext runtimeContext);

    /**
     * lifecycle : componentWillMount
     * @param props
     */
    public void componentWillMount(PROPS props);

    /**
     *  lifecycle : componentDidMount
     */
    public void componentDidMount();

    /**
     * lifecycle : componentWillUnmount
     */
    public void componentWillUnmount();

    /**
     * lifecycle : componentWillReceiveProps
     * @param props
     */
    public void componentWillReceiveProps(PROPS props);

}
