package com.taobao.message.container.common.component;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

/**
 * A feature added to a component by name: it follows the component's lifecycle and sees its
 * events before the component does.
 */
public interface IComponentExtension<C extends AbsComponent> {

    String getName();

    /** How long mounting may wait, in milliseconds; 0 mounts with the component. */
    long delayInitTime();

    void onCreate(OpenContext openContext);

    void componentWillMount(@NonNull C component);

    void componentDidMount();

    void componentWillUnmount();

    void componentWillReceiveProps();

    boolean intercept(BubbleEvent<?> event);

    boolean handleEvent(BubbleEvent<?> event);

    void onReceive(NotifyEvent<?> event);
}
