package com.taobao.message.container.common.component.support;

import android.text.TextUtils;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.IComponentized;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for components that were given none, unique in the process, and the keys that name a
 * component instance by its name and id.
 */
public class ComponentUniqueAllocator {
    private static final AtomicLong sNextId = new AtomicLong(1);

    public static String allocId() {
        return "mdc_" + sNextId.getAndIncrement();
    }

    public static String allocKey(String name, String id) {
        return name + "#" + id;
    }

    /**
     * The component's own id; an AbsComponent without one is given a new one, any other component
     * gets a new id each time.
     */
    public static String getIdMayAlloc(IComponentized component) {
        if (component instanceof AbsComponent) {
            AbsComponent absComponent = (AbsComponent) component;
            if (TextUtils.isEmpty(absComponent.getId())) {
                absComponent.setId(allocId());
            }
            return absComponent.getId();
        }
        return allocId();
    }
}
