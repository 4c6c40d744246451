/*
 * Intercepts navigation whose URI host matches none of the regexes in a configurable whitelist,
 * and opens it in the browser with its string extras appended as a query. The list arrives as a
 * JSON string array through parseConfig and then setConfig, and NavMonitor can read it as JSON.
 * mWhiteList is shared between config updates and lookups, and both synchronize on the list
 * itself. An empty list turns interception off.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.NavMonitor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.NavTool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 白名单拦截器
 */
public class WhiteListInterceptor extends SpaceXClient implements Interceptor {

    public static final String TAG = WhiteListInterceptor.class.getSimpleName();
    /**
     * Only ever cleared and refilled, never reassigned, so it stays a stable lock object.
     */
    private List<String> mWhiteList = new ArrayList<String>();

    public WhiteListInterceptor() {
        super();
        // Lets NavMonitor dump the current whitelist under the name "mWhiteList".
        NavMonitor.instance().register(new NavMonitor.NavCollectAction() {
            @Override
            public String collect() {
                return JSON.toJSONString(mWhiteList);
            }

            @Override
            public String actionName() {
                return "mWhiteList";
            }
        });
    }

    /**
     * @param context 上下文
     * @param toUri   被解析的URI
     * @param intent  跳转的Intent
     * @return true：url不在白名单内，已交由浏览器打开
     */
    @Override
    public boolean intercept(Context context, Uri toUri, Intent intent) {
        // With no whitelist loaded, every URI passes through unchanged.
        if (mWhiteList == null || mWhiteList.size() == 0) {
            Log.w(TAG, "Warnning : white list is empty");
            return false;
        }

        // Returning true signals that navigation was handled here, by the browser.
        if (!inList(toUri)) {
            handleUriNoInList(toUri, intent, context);
            return true;
        }
        return false;
    }

    protected void handleUriNoInList(Uri toUri, Intent intent, Context context) {
        intent.setData(Uri.parse(NTool.getFullUrl(toUri, intent)));
        NavTool.openWithBrowser(context, intent);
    }

    /**
     * 判断是不是在白名单列表中
     */
    public boolean inList(Uri toUri) {
        // A URI without a host never counts as listed, so it is intercepted whenever the list is
        // non-empty.
        if (TextUtils.isEmpty(toUri.getHost()))
            return false;
        synchronized (mWhiteList) {
            for (String regex : mWhiteList) {
                // Each entry is compiled per call. matches() needs the whole host to match, so
                // "a\\.com" rejects "m.a.com". An invalid regex throws from here.
                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(toUri.getHost());
                if (m.matches()) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public String getKey() {
        return "white_list";
    }

    @Override
    public void setConfig(String config) {
        // An empty config keeps the current list.
        if (TextUtils.isEmpty(config))
            return;

        List<String> list = null;
        try {
            // On a parse error, list stays null and the old whitelist is kept.
            list = JSON.parseArray(config, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != list) {
            synchronized (mWhiteList){
                // Replaced under the lock, so inList sees either the old list or the new one,
                // never a mix.
                mWhiteList.clear();
                mWhiteList.addAll(list);
            }
        }
    }

    @Override
    protected void parseConfig(JSON json) {
        if (null != json) {
            // Serializes back to a string so SpaceX updates and direct setConfig calls share one
            // parser.
            setConfig(json.toJSONString());
        }

    }
}
