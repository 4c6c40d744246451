package com.alibaba.wireless.mvvm.event;

import android.view.View;

import java.util.Map;

/**
 * One bound view and its binding attributes: attribute name to value path (such as "$title") or
 * literal value, as the layout wrote them.
 */
public class AttributeEvent {
    private final View view;
    private final Map<String, String> attributes;

    public AttributeEvent(View view, Map<String, String> attributes) {
        this.view = view;
        this.attributes = attributes;
    }

    public View getView() {
        return view;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getValueXPath(String attrName) {
        return attributes.get(attrName);
    }
}
