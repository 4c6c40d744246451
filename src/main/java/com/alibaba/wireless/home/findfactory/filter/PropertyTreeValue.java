package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.home.findfactory.request.IDataRepository;

import java.util.List;

/**
 * A property value with a second level of sub values, either given with it (the cities of a
 * province) or loaded on demand through its repository (the leaf categories of a category).
 */
public class PropertyTreeValue extends PropertyValue {
    private List<PropertySubValue> subPropertyValues;
    private IDataRepository subPropertyDataRepository;

    public PropertyTreeValue(String id, String name, String cover, String groupId, String keyId) {
        super(id, name, cover, groupId, keyId);
    }

    public List<PropertySubValue> getSubPropertyValues() {
        return subPropertyValues;
    }

    /**
     * Hands the sub values to the callback: at once when they are here (or nothing can load
     * them), else once the repository has loaded them.
     */
    public void getSubPropertyValues(final GetSubPropertyValuesCallback callback) {
        if (subPropertyValues != null || subPropertyDataRepository == null) {
            callback.onSuccess(subPropertyValues);
            return;
        }
        subPropertyDataRepository.getSubProperty(this, new GetSubPropertyValuesCallback() {
            @Override
            public void onSuccess(List<PropertySubValue> values) {
                subPropertyValues = values;
                callback.onSuccess(values);
            }
        });
    }

    public void setSubPropertyValues(List<PropertySubValue> subPropertyValues) {
        this.subPropertyValues = subPropertyValues;
    }

    public void setSubPropertyDataRepository(IDataRepository subPropertyDataRepository) {
        this.subPropertyDataRepository = subPropertyDataRepository;
    }
}
