package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.util.AppUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the common view of a type: by the supplier registered for it, else by its class (the type
 * is the class name) with the application as context. Null when neither works.
 */
public class CommonViewManager {

    private static final Map<String, Supplier<View>> SUPPLIERS = new ConcurrentHashMap<>();

    public static void register(String type, Supplier<View> supplier) {
        if (type != null && supplier != null) {
            SUPPLIERS.put(type, supplier);
        }
    }

    public static View get(String type) {
        if (type == null) {
            return null;
        }
        Supplier<View> supplier = SUPPLIERS.get(type);
        if (supplier != null) {
            return supplier.get();
        }
        try {
            return (View) Class.forName(type).getConstructor(Context.class).newInstance(AppUtil.getApplication());
        } catch (Exception e) {
            return null;
        }
    }
}
