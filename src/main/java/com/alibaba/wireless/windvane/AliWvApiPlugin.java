/*
 * Base class for WindVane bridge plugins. It turns a JSON parameter string into a string array and
 * wraps every bridge call with a context swap and a usage log. executeSafe first replaces an
 * Application context with the web view's base context. It then runs the parent dispatch and sends
 * a tracking event that names the page, the plugin class and the action. The parent's result is
 * returned unchanged.
 */
package com.alibaba.wireless.windvane;

import android.app.Application;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AliWvApiPlugin extends  WVApiPlugin {
    /** 将json字符串转为参数 */
    public String[] transformerParamter(String ps) {
        // Values are placed in whatever order keySet iterates, not by name, so a caller can rely
        // on positions only if that order is fixed; each value is read back as a string.
        JSONObject p = JSONObject.parseObject(ps);
        Set<String> keys = p.keySet();
        Iterator<String> it = keys.iterator();
        int index = 0;
        String[] ss = new String[keys.size()];
        while (it.hasNext()) {
            String key = it.next();
            ss[index++] = p.getString(key);
        }
        return ss;
    }

    @Override
    public boolean executeSafe(String a, String p, WVCallBackContext callback) {
        // Only when the plugin holds the Application context and the web view was created on a
        // MutableContextWrapper is mContext replaced by the wrapper's base context, before the
        // parent dispatch uses it.
        if (mContext instanceof Application) {
            //重新赋值ContextWrapper中的mContext
            if (null != mWebView && mWebView.getContext() instanceof MutableContextWrapper) {
                mContext = ((MutableContextWrapper) mWebView.getContext()).getBaseContext();
            }
        }

        boolean exe = super.executeSafe(a, p, callback);

        // Tracking runs after the call and any exception in it is caught, so it cannot change the
        // value returned from the parent.
        try {
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("logkey", "/cbu_jsbridge_collection");
            // The whole gokey query is URL-encoded as UTF-8; with no web view the page URL part is
            // empty.
            extra.put("gokey", URLEncoder.encode("pageUrl=" + (mWebView != null ? mWebView.getUrl() : "") + "&classname=" + this.getClass().getCanonicalName() + "&fnname=" + a, "UTF-8"));
            DataTrack.getInstance().customEvent("", "JSBridgeCollection", extra);
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return exe;
    }
}
