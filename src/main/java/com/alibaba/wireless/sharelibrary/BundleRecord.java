/*
 * Maps each bundle name to its ClassLoader. Recording the same name again replaces the earlier
 * loader, and a lookup with a null or empty key returns null.
 */
package com.alibaba.wireless.sharelibrary;

import android.text.TextUtils;

import java.util.HashMap;

public class BundleRecord {

    private HashMap<String, ClassLoader> bundleLocal = new HashMap<>();

    public void recordBundle(String bundleLocalName, ClassLoader loader) {
        if (bundleLocal == null) {
            bundleLocal = new HashMap<>();
        }
        bundleLocal.put(bundleLocalName, loader);
    }

    public ClassLoader getClassLoader(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return bundleLocal.get(key);
    }
}
