package com.taobao.message.container.common.model;

/**
 * What a dynamic view shows: its kind ("text", ...) and value.
 */
public class Attr {
    public String viewType;
    public String viewValue;
}
