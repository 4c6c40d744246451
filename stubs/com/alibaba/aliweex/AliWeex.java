// Stand-in for the AliWeex SDK (com.alibaba.aliweex): the adapters the app hands to Weex. None is
// handed in here, so every getter answers null and callers keep their defaults.
package com.alibaba.aliweex;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;

public class AliWeex {
    private static final AliWeex sInstance = new AliWeex();

    public static AliWeex getInstance() {
        return sInstance;
    }

    public IConfigAdapter getConfigAdapter() {
        return null;
    }

    public IEventModuleAdapter getEventModuleAdapter() {
        return null;
    }
}
