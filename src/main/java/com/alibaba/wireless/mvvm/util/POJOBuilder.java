package com.alibaba.wireless.mvvm.util;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a plain object as a view model: each observable field is bound as "$name" (or "$" and its
 * UIField bindKey); a @UIField member that is not observable is bound with its current value; a
 * @POJOField is wrapped in a view model of its own; the items of a @POJOListField are bound by
 * index, "$name.0.member".
 */
public class POJOBuilder {

    public static <T> ViewModelPOJO<T> build(T pojo) {
        Map<String, IObserableField> fields = new HashMap<String, IObserableField>();
        if (pojo != null) {
            for (Class c = pojo.getClass(); c != null && c != Object.class && c != ViewModel.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    UIField uiField = field.getAnnotation(UIField.class);
                    boolean observable = IObserableField.class.isAssignableFrom(field.getType());
                    boolean nested = field.getAnnotation(POJOField.class) != null;
                    boolean list = field.getAnnotation(POJOListField.class) != null;
                    if (!observable && uiField == null && !nested && !list) {
                        continue;
                    }
                    String key = "$" + (uiField != null && uiField.bindKey().length() > 0 ? uiField.bindKey() : field.getName());
                    if (fields.containsKey(key)) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Object value = field.get(pojo);
                        if (value instanceof IObserableField) {
                            fields.put(key, (IObserableField) value);
                        } else if (nested) {
                            fields.put(key, new OBField<Object>(value == null ? null : build(value)));
                        } else if (list && value instanceof List) {
                            for (int i = 0; i < ((List) value).size(); i++) {
                                for (Map.Entry<String, IObserableField> item : build(((List) value).get(i)).getObFields().entrySet()) {
                                    fields.put(key + "." + i + "." + item.getKey().substring(1), item.getValue());
                                }
                            }
                        } else if (uiField != null) {
                            fields.put(key, new OBField<Object>(value));
                        }
                    } catch (IllegalAccessException ignored) {
                    }
                }
                for (Method method : c.getDeclaredMethods()) {
                    UIField uiField = method.getAnnotation(UIField.class);
                    if (uiField == null || method.getParameterTypes().length != 0) {
                        continue;
                    }
                    String name = method.getName();
                    if (name.startsWith("get") && name.length() > 3) {
                        name = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    }
                    String key = "$" + (uiField.bindKey().length() > 0 ? uiField.bindKey() : name);
                    if (fields.containsKey(key)) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        Object value = method.invoke(pojo);
                        fields.put(key, value instanceof IObserableField ? (IObserableField) value : new OBField<Object>(value));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return new ViewModelPOJO<T>(pojo, fields);
    }
}
