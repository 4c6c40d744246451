// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// fills a parameters object from a bundle: each bundle key that names a field of it is set (a JSON string goes through JsonBundleConverter), and setParam sets both.
package com.alibaba.security.biometrics.service.util.params;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

public class ParamsHelper<T> {
    private final T params;

    @SuppressWarnings("unchecked")
    public ParamsHelper(Bundle bundle) {
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            params = type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                setParam(key, bundle.get(key));
            }
        }
    }

    public T getParams() {
        return params;
    }

    public void setParam(String key, Object value) {
        try {
            Field field = params.getClass().getField(key);
            if (value instanceof String && field.getType() != String.class) {
                JsonBundleConverter converter = new JsonBundleConverter();
                converter.setType(field.getType());
                value = converter.deserialize(value);
            }
            field.set(params, value);
        } catch (Exception e) {
            // a key that names no field of the parameters, or a value of another type, is left out
        }
    }
}
