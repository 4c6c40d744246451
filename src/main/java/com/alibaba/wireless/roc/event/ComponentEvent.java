/*
 * Immutable carrier for a named event with optional parameters and an optional originating UI
 * component. The shorter constructors chain to the full one and leave the omitted values null.
 */
package com.alibaba.wireless.roc.event;

import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.Map;

public class ComponentEvent {

    private RocUIComponent uiComponent;
    /**
     * Null when either of the shorter constructors was used; values can only be read back as the
     * wildcard type.
     */
    private Map<String, ?> params;
    private String eventName;

    public ComponentEvent(String eventName) {
        this(eventName, null);
    }

    public ComponentEvent(String eventName, Map<String, ?> params) {
        this(eventName, params, null);
    }

    /**
     * 事件构造方法
     *
     * @param eventName   事件名称
     * @param params      参数
     * @param uiComponent 事件携带的组件
     */
    public ComponentEvent(String eventName, Map<String, ?> params, RocUIComponent uiComponent) {
        this.uiComponent = uiComponent;
        this.params = params;
        this.eventName = eventName;

    }

    //事件携带的组件
    public RocUIComponent getUiComponent() {
        return uiComponent;
    }

    public Map<String, ?> getParams() {
        return params;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Shared event-name constants, so that senders and receivers compare the same strings.
     */
    public interface Type {
        String REMOVE_COMPONENT = "remove_component";
        String REMOVE_BOTTOM_FIXED_COMPONENT = "remove_bottom_fixed_component";
    }


}
