package com.alibaba.wireless.windvane.pha.preRender;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.wireless.core.util.Log;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps web views rendered ahead of time, one per key, and hands each out once to the page that
 * opens its url (or, for templates, the url whose pha_html names its template key). The view
 * class is the type argument the subclass gives.
 */
public class BasePreInitManager<T extends PreRenderWebView> {

    private final Map<String, T> mInstances = new HashMap<>();
    private final Map<String, String> mTemplateKeys = new HashMap<>();

    /**
     * Creates a view of type T on the application context, loads url in it (or the pha_html
     * document of args with url as its base) and keeps it under key.
     */
    public synchronized void triggerRender(String key, String url, Context context, ValueCallback<T> callback, Map<String, String> args) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return;
        }
        T view;
        try {
            view = viewClass().getConstructor(Context.class).newInstance(new MutableContextWrapper(context));
        } catch (Exception e) {
            Log.e("BasePreInitManager", "cannot create pre-render view: " + e);
            return;
        }
        Map<String, String> params = args == null ? new HashMap<String, String>() : args;
        view.preRenderInit(url);
        view.isPreLoad = true;
        view.setArgs(params);
        view.setPreloadResident("true".equals(params.get("preloadResident")));
        String html = params.get("pha_html");
        view.setHtmlData(html);
        if (!TextUtils.isEmpty(params.get("templateKey"))) {
            mTemplateKeys.put(params.get("templateKey"), key);
        }
        if (!TextUtils.isEmpty(html)) {
            view.loadDataWithBaseURL(url, html, "text/html", "UTF-8", url);
        } else {
            view.loadUrl(url);
        }
        view.setPreRenderSuccess(true);
        T old = mInstances.put(key, view);
        if (old != null && old != view) {
            old.coreDestroy();
        }
        if (callback != null) {
            callback.onReceiveValue(view);
        }
    }

    /**
     * Hands out the view pre-rendered for url, once; null when there is none or it expired.
     * With "useTemplateKey" in props the view is found by the url's pha_html template key and
     * then stands for url.
     */
    public synchronized T getPreRender(String url, Context context, Map<String, String> props) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = url;
        boolean template = props != null && "true".equals(props.get("useTemplateKey"));
        if (template) {
            String templateKey = Uri.parse(url).getQueryParameter("pha_html");
            key = templateKey == null ? null : mTemplateKeys.get(templateKey);
        }
        T view = key == null ? null : mInstances.remove(key);
        if (view == null) {
            return null;
        }
        if (view.getExpireTime() > 0 && view.getExpireTime() < System.currentTimeMillis()) {
            view.coreDestroy();
            return null;
        }
        if (template) {
            view.setTemplatePreload(true);
            view.setRealUrl(url);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private Class<T> viewClass() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
