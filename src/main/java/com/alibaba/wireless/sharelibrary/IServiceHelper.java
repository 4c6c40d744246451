package com.alibaba.wireless.sharelibrary;

/**
 * Stores bundle services by their interface class.
 */
public interface IServiceHelper {
    <T> T getService(Class clazz);

    void removeService(Class clazz);

    boolean checkService(Class clazz);

    void putService(Class clazz, IBundleBase service);
}
