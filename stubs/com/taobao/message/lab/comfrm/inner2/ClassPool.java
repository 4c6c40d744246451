// Stand-in for the message component framework's class registry
// (com.taobao.message.lab.comfrm.inner2.ClassPool): the sources, transformers and event handlers
// by the names that page configs use.
package com.taobao.message.lab.comfrm.inner2;

import java.util.HashMap;
import java.util.Map;

public class ClassPool {
    private static final ClassPool sInstance = new ClassPool();

    private final Map<String, Class> mClasses = new HashMap<>();

    public static ClassPool instance() {
        return sInstance;
    }

    public synchronized void put(String name, Class clazz) {
        mClasses.put(name, clazz);
    }
}
