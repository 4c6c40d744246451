package com.alibaba.wireless.search.dynamic.component.tab;

/**
 * One quick filter of the result page's tab bar: its id, name, optional icon and whether it is on.
 */
public class SearchFilterPOJO {
    public String id;
    public String name;
    public String icon;
    public boolean selected;
}
