// Stand-in for TBoot (com.alibaba.tboot): keeps the plug-ins registered by name and answers a
// call "plugin.method(params)" by invoking the plug-in's @Action method, filling its @Param
// arguments from the JSON parameters, @ContextParam with the caller's context and @CallbackParam
// with the callback. Global plug-ins are made once; bridge-scoped ones once per page (context).
package com.alibaba.tboot.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class PluginCenter {
    public static final String NO_PLUGIN = "NO_PLUGIN";
    public static final String NO_METHOD = "NO_METHOD";

    private static final PluginCenter sInstance = new PluginCenter();

    private final Map<String, IPluginFactory> mFactories = new HashMap<>();
    private final Map<String, IPlugin> mGlobal = new HashMap<>();
    private final Map<Context, Map<String, IPlugin>> mPerPage = new WeakHashMap<>();

    public static PluginCenter getInstance() {
        return sInstance;
    }

    public synchronized void registerPlugin(String name, IPluginFactory factory) {
        if (name != null && factory != null) {
            mFactories.put(name, factory);
            mGlobal.remove(name);
        }
    }

    public synchronized IPlugin getPlugin(Context context, String name) {
        IPlugin plugin = mGlobal.get(name);
        if (plugin != null) {
            return plugin;
        }
        Map<String, IPlugin> page = mPerPage.get(context);
        if (page != null && page.containsKey(name)) {
            return page.get(name);
        }
        IPluginFactory factory = mFactories.get(name);
        if (factory == null) {
            return null;
        }
        plugin = factory.getPlugin();
        if (plugin == null) {
            return null;
        }
        if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_BRIDGE) {
            if (page == null) {
                page = new HashMap<>();
                mPerPage.put(context, page);
            }
            page.put(name, plugin);
        } else {
            mGlobal.put(name, plugin);
        }
        return plugin;
    }

    public void callPluginMethod(Context context, String pluginName, String method, String params, IPluginCallback callback) {
        IPlugin plugin = pluginName == null ? null : getPlugin(context, pluginName);
        if (plugin == null) {
            PluginCallBackUtil.callFailed(callback, NO_PLUGIN);
            return;
        }
        Method action = findAction(plugin.getClass(), method);
        if (action == null) {
            PluginCallBackUtil.callFailed(callback, NO_METHOD);
            return;
        }
        JSONObject json = null;
        if (params != null && !params.isEmpty()) {
            try {
                json = JSON.parseObject(params);
            } catch (RuntimeException e) {
                PluginCallBackUtil.callFailed(callback, "PARAM_ERR");
                return;
            }
        }
        Object[] args = arguments(action, context, json, callback);
        try {
            action.setAccessible(true);
            action.invoke(plugin, args);
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            PluginCallBackUtil.callFailed(callback, String.valueOf(e.getCause().getMessage()));
        } catch (IllegalAccessException e) {
            PluginCallBackUtil.callFailed(callback, NO_METHOD);
        }
    }

    /** Drops the plug-ins the page had of its own. */
    public synchronized void onPageDestroy(Context context) {
        mPerPage.remove(context);
    }

    private static Method findAction(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Action action = m.getAnnotation(Action.class);
                if (action != null && action.action().equals(name)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Object[] arguments(Method method, Context context, JSONObject json, IPluginCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof ContextParam) {
                    args[i] = context;
                } else if (a instanceof CallbackParam) {
                    args[i] = callback;
                } else if (a instanceof Param && json != null) {
                    Object value = json.get(((Param) a).value());
                    args[i] = value == null ? null : TypeUtils.cast(value, types[i]);
                }
            }
            if (args[i] == null && types[i].isPrimitive()) {
                args[i] = TypeUtils.cast(types[i] == boolean.class ? Boolean.FALSE : (Object) 0, types[i]);
            }
        }
        return args;
    }
}
