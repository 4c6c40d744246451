package com.alibaba.wireless.mvvm.model;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A binding value as a layout writes it: "$a.b.0.c" (also "${a.b}") is a path into the view
 * model's data (map keys, list indexes or "_size_", bean fields and getters); anything else is a
 * literal value.
 */
public class ValueXPath {
    private final String express;
    private final boolean needParse;
    private final List<String> segments = new ArrayList<String>();

    public ValueXPath(String express) {
        this.express = express;
        this.needParse = express != null && express.startsWith("$");
        if (needParse) {
            String path = strip(express);
            for (String s : path.split("[.\\[\\]]")) {
                if (s.length() > 0) {
                    segments.add(s);
                }
            }
        }
    }

    /**
     * "$a.b" and "${a.b}" give "a.b"; a literal stays as it is.
     */
    public static String strip(String express) {
        if (express == null) {
            return null;
        }
        String path = express;
        if (path.startsWith("${") && path.endsWith("}")) {
            path = path.substring(2, path.length() - 1);
        } else if (path.startsWith("$")) {
            path = path.substring(1);
        }
        return path;
    }

    public boolean isNeedParse() {
        return needParse;
    }

    /**
     * The literal value; null for a path.
     */
    public Object value() {
        return needParse ? null : express;
    }

    public List<String> getSegments() {
        return segments;
    }

    /**
     * Whether a change at changedXPath touches this value: a null or empty change touches every
     * path; otherwise the two paths must be equal or one must lie under the other.
     */
    public boolean cross(String changedXPath) {
        if (changedXPath == null || changedXPath.length() == 0) {
            return true;
        }
        if (!needParse) {
            return false;
        }
        String mine = strip(express);
        String changed = strip(changedXPath);
        return mine.equals(changed) || mine.startsWith(changed + ".") || changed.startsWith(mine + ".");
    }

    /**
     * Reads this path from data; null when a step is missing.
     */
    public Object resolve(Object data) {
        if (!needParse) {
            return express;
        }
        Object current = data;
        for (String segment : segments) {
            current = unwrap(current);
            if (current == null) {
                return null;
            }
            current = step(current, segment);
        }
        return unwrap(current);
    }

    private static Object unwrap(Object value) {
        if (value instanceof IObserableField) {
            return ((IObserableField) value).get();
        }
        return value;
    }

    private static Object step(Object data, String key) {
        if (data instanceof ViewModelPOJO) {
            ViewModelPOJO pojo = (ViewModelPOJO) data;
            IObserableField field = (IObserableField) pojo.getObFields().get("$" + key);
            if (field != null) {
                return field.get();
            }
            return pojo.getPojo() == null ? null : step(pojo.getPojo(), key);
        }
        if (data instanceof IViewModel) {
            IObserableField field = ((IViewModel) data).getValue("$" + key);
            return field == null ? null : field.get();
        }
        if (data instanceof Map) {
            return ((Map) data).get(key);
        }
        if (data instanceof List) {
            List list = (List) data;
            if ("_size_".equals(key)) {
                return list.size();
            }
            try {
                int i = Integer.parseInt(key);
                return i >= 0 && i < list.size() ? list.get(i) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (data.getClass().isArray()) {
            int length = Array.getLength(data);
            if ("_size_".equals(key)) {
                return length;
            }
            try {
                int i = Integer.parseInt(key);
                return i >= 0 && i < length ? Array.get(data, i) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return readBean(data, key);
    }

    private static Object readBean(Object bean, String key) {
        String cap = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (String name : new String[] {"get" + cap, "is" + cap, key}) {
            try {
                Method method = bean.getClass().getMethod(name);
                return method.invoke(bean);
            } catch (Exception ignored) {
            }
        }
        for (Class c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                field.setAccessible(true);
                return field.get(bean);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
