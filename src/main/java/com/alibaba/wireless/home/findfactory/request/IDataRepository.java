package com.alibaba.wireless.home.findfactory.request;

import com.alibaba.wireless.home.findfactory.filter.GetSubPropertyValuesCallback;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;

/**
 * Loads the sub values of a tree value, such as the leaf categories of a category.
 */
public interface IDataRepository {
    void getSubProperty(PropertyTreeValue propertyTreeValue, GetSubPropertyValuesCallback getSubPropertyValuesCallback);
}
