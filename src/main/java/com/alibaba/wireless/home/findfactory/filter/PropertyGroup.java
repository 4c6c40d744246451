package com.alibaba.wireless.home.findfactory.filter;

import java.util.List;

/**
 * A group of property values shown together in one filter, such as the provinces of the origin
 * filter.
 */
public class PropertyGroup extends AbstractModel {
    private List<PropertyValue> values;

    public PropertyGroup(String id, String name, String cover) {
        super(id, name, cover);
    }

    public List<PropertyValue> getValues() {
        return values;
    }

    public void setValues(List<PropertyValue> values) {
        this.values = values;
    }
}
