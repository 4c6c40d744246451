/*
 * Properties whose put skips a pair with a null key or value and returns null for it, where
 * Hashtable would throw; an exception from the underlying put is printed and also yields null.
 */
package com.alibaba.wireless.common.util.diagnose.base;

import java.util.Properties;

public class DiagnoseProperties extends Properties {
    @Override
    public synchronized Object put(Object key, Object value) {
        Object result = null;
        try {
            if (key != null && value != null) {
                result = super.put(key, value);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
