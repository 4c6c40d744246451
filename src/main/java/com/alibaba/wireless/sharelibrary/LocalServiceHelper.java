/*
 * IServiceHelper that stores services as given, with no proxy, so removeService only drops the
 * entry and references already handed out keep working. checkService uses containsKey, so a class
 * put with a null service counts as present while getService returns null.
 */
package com.alibaba.wireless.sharelibrary;

import java.util.HashMap;

public class LocalServiceHelper implements IServiceHelper {

    private HashMap<Class, IBundleBase> mLocalService = new HashMap<>();

    @Override
    public <T> T getService(Class clazz) {
        return (T) mLocalService.get(clazz);
    }

    @Override
    public void removeService(Class clazz) {
        mLocalService.remove(clazz);
    }

    @Override
    public boolean checkService(Class clazz) {
        return mLocalService.containsKey(clazz);
    }

    @Override
    public void putService(Class clazz, IBundleBase service) {
        mLocalService.put(clazz, service);
    }
}
