// Stand-in for WindVane (android.taobao.windvane): the plug-ins one page has used, made on first
// use and told of the page's lifecycle.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WVPluginEntryManager {
    private final Context mContext;
    private final IWVWebView mWebView;
    private final Map<String, Object> mEntries = new HashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public synchronized Object getEntry(String name) {
        if (name == null) {
            return null;
        }
        Object entry = mEntries.get(name);
        if (entry == null) {
            entry = WVPluginManager.createPlugin(name, mContext, mWebView);
            if (entry != null) {
                mEntries.put(name, entry);
            }
        }
        return entry;
    }

    private synchronized List<WVApiPlugin> plugins() {
        List<WVApiPlugin> plugins = new ArrayList<>();
        for (Object entry : mEntries.values()) {
            if (entry instanceof WVApiPlugin) {
                plugins.add((WVApiPlugin) entry);
            }
        }
        return plugins;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (WVApiPlugin plugin : plugins()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onResume() {
        for (WVApiPlugin plugin : plugins()) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (WVApiPlugin plugin : plugins()) {
            plugin.onPause();
        }
    }

    public void onDestroy() {
        for (WVApiPlugin plugin : plugins()) {
            plugin.onDestroy();
        }
        synchronized (this) {
            mEntries.clear();
        }
    }
}
