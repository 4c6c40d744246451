// Stand-in for the shared service-proxy SDK (com.alibaba.android.common): a proxy that creates
// each service once through createServiceDelegate, else asks its parent.
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceProxyBase implements ServiceProxy {

    private final ServiceProxy parent;
    private final Map<String, Object> services = new HashMap<>();
    private Context applicationContext;

    public ServiceProxyBase(ServiceProxy parent) {
        this.parent = parent;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    protected abstract Object createServiceDelegate(String serviceKey);

    @Override
    public synchronized Object getService(String serviceKey) {
        Object service = services.get(serviceKey);
        if (service == null) {
            service = createServiceDelegate(serviceKey);
            if (service != null) {
                services.put(serviceKey, service);
            } else if (parent != null) {
                service = parent.getService(serviceKey);
            }
        }
        return service;
    }
}
