// Stand-in for the old security guard SDK (com.taobao.wireless.security.sdk): no security image
// on this device, so its static data store holds no app keys; its dynamic data store keeps strings
// in memory for the process's life.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityGuardManager {

    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    private final Map<String, String> dynamicStore = new ConcurrentHashMap<>();

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index) {
                return null;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String key, String value) {
                dynamicStore.put(key, value);
                return 1;
            }

            @Override
            public String getString(String key) {
                return dynamicStore.get(key);
            }
        };
    }
}
