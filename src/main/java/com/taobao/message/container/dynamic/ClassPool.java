package com.taobao.message.container.dynamic;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The component classes of the message container, by the names page configs use. Registers put
 * a class under its name; preload marks a name as one to create early.
 */
public class ClassPool {
    private static final ClassPool sInstance = new ClassPool();

    private final Map<String, Class> mClasses = new HashMap<>();
    private final Set<String> mPreloads = new HashSet<>();

    public static ClassPool instance() {
        return sInstance;
    }

    public synchronized void put(String name, Class clazz) {
        mClasses.put(name, clazz);
    }

    /** Null for a name nothing registered. */
    public synchronized Class get(String name) {
        return mClasses.get(name);
    }

    public synchronized void preload(Context context, String name) {
        mPreloads.add(name);
    }

    public synchronized boolean isPreload(String name) {
        return mPreloads.contains(name);
    }
}
