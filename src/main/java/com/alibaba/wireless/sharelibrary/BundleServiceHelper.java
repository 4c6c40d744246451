/*
 * Default IServiceHelper: putService hides each service behind a java.lang.reflect.Proxy whose
 * DynamicProxy handler forwards to it, and caches both under the lookup class. getService hands
 * out that proxy, never the raw service. So removeService can clear the handler's target, and any
 * proxy a caller still holds stops reaching the removed service.
 */
package com.alibaba.wireless.sharelibrary;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class BundleServiceHelper implements IServiceHelper {

    private Map<Class, ServiceData> mServiceCache = new HashMap<>();

    @Override
    public <T> T getService(Class clazz) {
        if (mServiceCache.get(clazz) != null) {
            return (T) mServiceCache.get(clazz).mRealService;
        } else {
            return null;
        }
    }

    @Override
    public void removeService(Class clazz) {
        if (mServiceCache.get(clazz) != null) {
            mServiceCache.get(clazz).mDynamicProxy.clearTarget();
            mServiceCache.remove(clazz);
        }
    }

    private void addServiceToCache(Class clazz, DynamicProxy proxy, IBundleBase bundleBase, Object mTcsWrapper) {
        ServiceData sd = new ServiceData();
        sd.mRealService = bundleBase;
        sd.mDynamicProxy = proxy;
        sd.mServiceReference = mTcsWrapper;
        mServiceCache.put(clazz, sd);
    }

    @Override
    public boolean checkService(Class clazz) {
        if (mServiceCache.get(clazz) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void putService(Class clazz, IBundleBase service) {
        // Callers get a proxy so the real service can be detached on removal
        DynamicProxy proxy = new DynamicProxy(service);
        final Class serviceClass = service.getClass();
        final Object mTcsWrapper = null;
        // The proxy implements only the interfaces that the service's own class declares directly.
        // That class must itself list an IBundleBase subinterface, or this cast fails.
        IBundleBase bundleBase = (IBundleBase) Proxy.newProxyInstance(serviceClass.getClassLoader(), serviceClass.getInterfaces(), proxy);
        addServiceToCache(clazz, proxy, bundleBase, mTcsWrapper);
    }

}
