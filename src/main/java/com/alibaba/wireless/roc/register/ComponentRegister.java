/*
 * Static registry that maps component names to suppliers. get calls the supplier on each lookup
 * and returns null for unregistered names, and registering the same name again replaces its
 * supplier.
 */
package com.alibaba.wireless.roc.register;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegister {

    protected static Map<String, Supplier<RocUIComponent>> registry = new HashMap<String, Supplier<RocUIComponent>>();

    public static void register(String name, Supplier<RocUIComponent> supplier) {
        registry.put(name, supplier);
    }

    public static RocUIComponent get(String name) {
        return registry.get(name) == null ? null : registry.get(name).get();
    }
}
