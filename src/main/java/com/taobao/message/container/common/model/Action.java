package com.taobao.message.container.common.model;

/**
 * What a tap on a dynamic view does: its kind ("link", ...) and value (the address of a link).
 */
public class Action {
    public String actionType;
    public String actionValue;
}
