/*
 * Keeps a static map from action name to handler, shared by the whole process, so a handler
 * registered once can be found by name from any thread.
 */
package com.alibaba.wireless.rehoboam.action;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: action注册器
 */
public class ActionHandlerRegister {

    private static Map<String, IActionHandler> registry = new ConcurrentHashMap<>();

    public static void register(IActionHandler action) {
        if (action != null) {
            // A later handler with the same action name replaces the earlier one.
            registry.put(action.getActionName(), action);
        }
    }

    public static void unregister(IActionHandler action) {
        if (!TextUtils.isEmpty(action.getActionName())) {
            registry.remove(action.getActionName());
        }
    }

    public static IActionHandler get(String actionName) {
        return registry.get(actionName);
    }

}
