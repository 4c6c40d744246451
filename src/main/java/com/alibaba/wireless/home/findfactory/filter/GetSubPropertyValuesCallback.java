package com.alibaba.wireless.home.findfactory.filter;

import java.util.List;

/**
 * Receives the sub values of a tree value once they are loaded.
 */
public interface GetSubPropertyValuesCallback {
    void onSuccess(List<PropertySubValue> subPropertyValues);
}
