package com.taobao.message.container.common.model;

/**
 * What a dynamic view shows: its kind ("text", ...), value and whether it shows.
 */
public class Attr {
    public String viewType;
    public String viewValue;
    /** false hides the view. */
    public boolean show = true;
}
