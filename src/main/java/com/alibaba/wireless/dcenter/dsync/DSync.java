package com.alibaba.wireless.dcenter.dsync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a service's data by command and hands it to the subscribers. On notify, each subscriber
 * method marked @DSyncMethodAnno(target) is called when the data holds its target key, with each
 * parameter read from the path of its @DSyncAnno (a missing value gives null, or 0 / false for a
 * primitive).
 */
public class DSync {

    private final List<IDsyncSubscriber> subscribers = new ArrayList<>();
    private final Map<String, JSONObject> cache = new LinkedHashMap<>();
    /** The service's last error while it holds no data, handed on to a notify that finds none. */
    private String[] lastError;

    public synchronized void register(IDsyncSubscriber subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(IDsyncSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized int getSubscribers() {
        return subscribers.size();
    }

    public synchronized int getCacheSize() {
        return cache.size();
    }

    public synchronized void addData(String cmd, JSONObject data) {
        if (data != null) {
            cache.put(cmd, data);
            lastError = null;
        }
    }

    public synchronized void clearData() {
        cache.clear();
        lastError = null;
    }

    /** Notifies every target. */
    public void notifyData() {
        notifyData((String[]) null);
    }

    /** Notifies only the given targets; none given means all. */
    public void notifyData(String... targets) {
        List<IDsyncSubscriber> receivers;
        List<JSONObject> data;
        String[] error;
        synchronized (this) {
            receivers = new ArrayList<>(subscribers);
            data = new ArrayList<>(cache.values());
            error = data.isEmpty() ? lastError : null;
        }
        // a subscriber that came after the service failed learns of the failure
        if (error != null) {
            for (IDsyncSubscriber subscriber : receivers) {
                subscriber.onSyncError(error[0], error[1], error[2], error[3]);
            }
            return;
        }
        List<String> only = targets == null || targets.length == 0 ? null : Arrays.asList(targets);
        for (IDsyncSubscriber subscriber : receivers) {
            for (Method method : subscriber.getClass().getMethods()) {
                DSyncMethodAnno anno = method.getAnnotation(DSyncMethodAnno.class);
                if (anno == null || (only != null && !only.contains(anno.target()))) {
                    continue;
                }
                JSONObject source = null;
                for (JSONObject item : data) {
                    // a method with no target takes whatever data arrives
                    if (anno.target().isEmpty() || item.containsKey(anno.target())) {
                        source = item;
                    }
                }
                if (source != null) {
                    invoke(subscriber, method, source);
                }
            }
        }
    }

    public void onSyncError(String cmd, String errType, String errMsg, String errInfo) {
        List<IDsyncSubscriber> receivers;
        synchronized (this) {
            receivers = new ArrayList<>(subscribers);
            if (cache.isEmpty()) {
                lastError = new String[]{cmd, errType, errMsg, errInfo};
            }
        }
        for (IDsyncSubscriber subscriber : receivers) {
            subscriber.onSyncError(cmd, errType, errMsg, errInfo);
        }
    }

    private static void invoke(IDsyncSubscriber subscriber, Method method, JSONObject source) {
        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] types = method.getGenericParameterTypes();
        Class<?>[] classes = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String path = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof DSyncAnno) {
                    path = ((DSyncAnno) annotation).path();
                }
            }
            Object value = path == null ? null : read(source, path);
            try {
                args[i] = value == null ? defaultValue(classes[i]) : TypeUtils.cast(value, types[i]);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            method.invoke(subscriber, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object read(JSONObject source, String path) {
        Object current = source;
        for (String key : path.split("\\.")) {
            if (TextUtils.isEmpty(key) || !(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        return null;
    }
}
