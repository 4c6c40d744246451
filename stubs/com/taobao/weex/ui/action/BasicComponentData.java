// Stand-in for the Weex SDK (com.taobao.weex): what the page says of one component: its ref, type,
// attributes, styles and events.
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXAttr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;
    private final String mParentRef;
    private final WXAttr mAttrs = new WXAttr();
    private final Map<String, Object> mStyles = new HashMap<>();
    private final Set<String> mEvents = new HashSet<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public String getParentRef() {
        return mParentRef;
    }

    public WXAttr getAttrs() {
        return mAttrs;
    }

    public Map<String, Object> getStyles() {
        return mStyles;
    }

    public Set<String> getEvents() {
        return mEvents;
    }
}
