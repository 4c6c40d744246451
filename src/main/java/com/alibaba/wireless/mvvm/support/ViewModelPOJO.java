package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.IObserableField;

import java.util.HashMap;
import java.util.Map;

/**
 * A view model over one plain object (an item view model, a bean): its observable and @UIField
 * members bind by "$name"; other paths are read from the object itself.
 */
public class ViewModelPOJO<T> extends ViewModel {
    private final T pojo;
    private final Map<String, IObserableField> obFields;

    public ViewModelPOJO(T pojo, Map<String, IObserableField> obFields) {
        this.pojo = pojo;
        this.obFields = obFields == null ? new HashMap<String, IObserableField>() : obFields;
        this.dataModel = pojo;
    }

    public T getPojo() {
        return pojo;
    }

    public Map<String, IObserableField> getObFields() {
        return obFields;
    }

    @Override
    public IObserableField getValue(String xpath) {
        if (xpath == null) {
            return null;
        }
        IObserableField field = obFields.get(xpath);
        if (field != null) {
            return field;
        }
        return super.getValue(xpath);
    }

    @Override
    protected Object getRoot() {
        return this;
    }

    @Override
    public Map<String, IObserableField> buildObservableFields() {
        return obFields;
    }
}
