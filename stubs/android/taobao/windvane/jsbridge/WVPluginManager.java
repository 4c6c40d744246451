// Stand-in for WindVane (android.taobao.windvane): the names under which JS bridge plug-ins are
// registered, and the making of a plug-in for a page.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;

public class WVPluginManager {
    private static final Map<String, Class<?>> sClasses = new HashMap<>();
    private static final Map<String, Object> sInstances = new HashMap<>();

    public static synchronized void registerPlugin(String name, Class<?> pluginClass) {
        registerPlugin(name, pluginClass, true);
    }

    public static synchronized void registerPlugin(String name, Class<?> pluginClass, boolean checkPermission) {
        if (name == null || pluginClass == null) {
            return;
        }
        sInstances.remove(name);
        sClasses.put(name, pluginClass);
    }

    /** One object serves every page's calls to this name. */
    public static synchronized void registerPlugin(String name, Object plugin) {
        if (name == null || plugin == null) {
            return;
        }
        sClasses.remove(name);
        sInstances.put(name, plugin);
    }

    /** No aliases are registered in this app, so no call is renamed. */
    public static Map<String, String> getOriginalPlugin(String name, String method) {
        return null;
    }

    /** A new plug-in for the page, initialised with its context and web view; null when none is registered under the name. */
    public static Object createPlugin(String name, Context context, IWVWebView webView) {
        Object plugin;
        Class<?> pluginClass;
        synchronized (WVPluginManager.class) {
            plugin = sInstances.get(name);
            pluginClass = sClasses.get(name);
        }
        if (plugin == null && pluginClass != null) {
            try {
                plugin = pluginClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (plugin instanceof WVApiPlugin) {
            ((WVApiPlugin) plugin).initialize(context, webView);
        }
        return plugin;
    }
}
