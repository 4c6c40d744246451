/*
 * Process-wide registry where bundles publish services and look them up by interface class.
 * Storage is handed to a swappable IServiceHelper, and a BundleRecord keeps each bundle's class
 * loader. A lookup with init params that misses leaves those params behind. When addService later
 * registers that class, it feeds them to preInit and posts init to run later.
 */
package com.alibaba.wireless.sharelibrary;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class ApplicationBundleContext {
    private static ApplicationBundleContext mInstance = null;
    /**
     * Pending init params, at most one per class: a second miss for the same class replaces the
     * first param, and a null param is never acted on.
     */
    private HashMap<Class, JSONObject> mInitParams = new HashMap<>();
    private IServiceHelper mServiceHelper = new BundleServiceHelper();
    private BundleRecord mBundleRecord = new BundleRecord();

    /**
     * After a swap, services stored in the previous helper can no longer be reached through this
     * context. Unlike the service methods, this setter is not synchronized.
     */
    public void setServiceHelper(IServiceHelper helper) {
        mServiceHelper = helper;
    }

    public synchronized static ApplicationBundleContext getInstance() {
        if (mInstance == null) {
            mInstance = new ApplicationBundleContext();
        }
        return mInstance;
    }

    private ApplicationBundleContext() {
    }

    public void recordBundle(String bundleLocalName, ClassLoader loader) {
        mBundleRecord.recordBundle(bundleLocalName, loader);
    }

    public BundleRecord getRecordBundle() {
        return mBundleRecord;
    }

    public synchronized <T> T getService(Class<T> clazz) {
        return mServiceHelper.getService(clazz);
    }

    public synchronized <T> T getService(Class clazz, JSONObject param) {
        T result = mServiceHelper.getService(clazz);
        if (result == null) {
            mInitParams.put(clazz, param);
            return null;
        }
        return result;
    }

    public synchronized void removeService(Class clazz) {
        mServiceHelper.removeService(clazz);
    }

    public synchronized boolean checkService(Class clazz) {
        return mServiceHelper.checkService(clazz);
    }

    public synchronized void addService(Class clazz, final IBundleBase service) {
        mServiceHelper.putService(clazz, service);
        checkService(clazz);
        // Reached only after an earlier getService(clazz, param) missed with a non-null param.
        // preInit runs on the calling thread and init is deferred through Handler_. The entry is
        // then removed, so a later re-add does not preInit again.
        if (mInitParams.get(clazz) != null) {
            final IBundleBase myservice = (IBundleBase) getService(clazz);
            myservice.preInit(mInitParams.get(clazz));
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    myservice.init();
                }
            });
            mInitParams.remove(clazz);
        }
    }


}
