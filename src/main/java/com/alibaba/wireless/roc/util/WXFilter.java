/*
 * doFilter asks weexFilter first and stops the chain when the Weex activity was started. Otherwise
 * it hands the intent to the next filter. Before it redirects, it starts a background preload of
 * the JS cache and stores the untouched URL as an extra on the intent.
 */
package com.alibaba.wireless.roc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

/**
 * Redirects browser intents whose URL has __weex__=true and a page or position id to the Weex
 * activity, unless the page was degraded to the web (wx_degrade=true). Any other intent continues
 * down the filter chain.
 */
public class WXFilter implements Filter {

    /**
     * Query parameter names are read from the URL and the action and category are for the Weex
     * activity. WX_ORIGINAL_URL is the intent extra key.
     */
    public static String WX_PID = "__pageId__";
    public static String WX_TPL = "__positionId__";
    public static String WX_ACTION = "com.alibaba.android.weex.activity";
    public static String WX_CATEGORY = "com.alibaba.intent.category.WEEX";
    public static String WH_WX     = "__weex__";
    public static String WX_ORIGINAL_URL = "weex_original_url";

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        if (weexFilter(context, intent, filterChain)) {
            return;
        }
        filterChain.doFilter(context, intent, filterChain);
    }

    private boolean weexFilter(Context context, Intent intent, FilterChain filterChain) {
        try {

            // The global degrade switch turns off every redirect.
            if (AliWXConfigManger.getInstance().isDegrade()) {
                return false;
            }

            String action = intent.getAction();
            if (action != null && action.equals("com.alibaba.android.browser")) {
                String url = intent.getStringExtra("URL");
                Uri uri = Uri.parse(url);
                String isWeex = uri.getQueryParameter(WH_WX);
                if (!TextUtils.isEmpty(isWeex) && "true".equals(isWeex) && !"true".equals(uri.getQueryParameter("wx_degrade"))) {
                    String positionId = uri.getQueryParameter(WX_TPL);
                    String pageId = uri.getQueryParameter(WX_PID);
                    // A Weex URL with neither a position id nor a page id is left to the normal
                    // browser.
                    if (TextUtils.isEmpty(positionId) && TextUtils.isEmpty(pageId)) {
                        return false;
                    } else {
                        // Preloads the URLs recorded by the most recent getJsBundle call, not this
                        // page's URL.
                        AliThreadPool.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                CombineDependUtil.preloadMemoryCache();
                            }
                        });

                        intent.putExtra(WX_ORIGINAL_URL, uri.toString().trim());
                        String refresh = uri.getQueryParameter("_wx_refresh");
                        // setFlags replaces any existing flags. NEW_TASK allows startActivity from
                        // a non-activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if(TextUtils.equals(refresh, "true")){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.setAction(WX_ACTION);
                        // Limits intent resolution to this application's package.
                        intent.setPackage(AppUtil.getApplication().getPackageName());
                        context.startActivity(intent);
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            Log.e("Weex filter", "weex url filter fail exception:" + e.getMessage());
        }
        return false;
    }
}
