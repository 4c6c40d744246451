package com.taobao.message.container.common.model;

/**
 * What tapping a dynamic view does: its kind ("link", "back", "custom") and value (the link, or the
 * event name a custom action is sent as).
 */
public class Action {
    public String actionType;
    public String actionValue;
}
