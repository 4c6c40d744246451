/*
 * Routes a shop URL to either the Weex shop activity or the native shop page. urlFilter runs the
 * local checks in match; any check can settle on native straight away. Otherwise the decision goes
 * to ShopRemoteConfig, which later calls the shared callback. The callback either launches an
 * explicit-action intent carrying the URL, member id, timing and remote params, or goes to the
 * native shop page, with an optional prefetch first.
 */
package com.alibaba.wireless.shop.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.shop.utils.ShopUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;

public class ShopRouterEngine {
    /**
     * Created eagerly when the class loads; the constructor ignores its context.
     */
    private static volatile ShopRouterEngine mEngine = new ShopRouterEngine(AppUtil.getApplication());

    private ShopRouterEngine(Context context) {

    }

    public static ShopRouterEngine getInstance() {
        return mEngine;
    }

    public void urlFilter(Context context, String url) {
        match(context, url, mCallback);
    }

    private IRouterCallback mCallback = new IRouterCallback() {
        @Override
        public void handlerRouter(ShopRouterResult result) {
            // Only a WEEX_STYLE result launches the Weex activity; every other type takes the
            // native branch.
            if (result != null && ("WEEX_STYLE".equals(result.getShopType()))) {
                Intent intent = new Intent("com.alibaba.wireless.action.shop");
                Bundle bundle = new Bundle();
                bundle.putString("URL", result.getUrl());
                bundle.putString("memberId", result.getMemberId());
                bundle.putLong("routerDuration", result.getRouterDuration());

                // Remote params are copied as strings, and a key equal to one of the fixed keys
                // above replaces its value.
                for (String key : result.getParam().keySet()) {
                    bundle.putString(key, result.getParam().get(key).toString());
                }

                bundle.putString("parallelRenderUrl", result.getParallelRenderUrl());
                intent.putExtras(bundle);
                // Setting the package keeps the action intent inside this app.
                intent.setPackage(result.getContext().getPackageName());
                result.getContext().startActivity(intent);
            } else {
                String url = result.getUrl();
                boolean prefetch = false;
                // Prefetch needs the remote switch, a URL, and a parallel render URL that RocUtils
                // treats as air. Only remote native responses carry that URL.
                if (ShopSpaceXConfig.nativePrefetch() && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(result.getParallelRenderUrl())
                        && RocUtils.isAir(result.getParallelRenderUrl())) {
                    PrefetchXHelper.prefetch(result.getParallelRenderUrl(), "mtop");
                    prefetch = true;
                }

                // The prefetch flag tells the native page whether data fetching has already
                // started.
                ShopUtils.navToOldShop(result.getContext(), url, prefetch);
            }
        }

    };

    private void match(Context context, String url, IRouterCallback callback) {
        ShopRouterResult result = new ShopRouterResult();
        result.setUrl(url);
        result.setContext(context);
        try {
            Uri uri = Uri.parse(url);
            // memberId is null when the query has no such parameter, and the blacklist then only
            // matches a stored null.
            String memberId = uri.getQueryParameter("memberId");

            result.setMemberId(memberId);

            // Checks run cheapest first: global switch, blacklist, sampling rate. Only a shop that
            // passes all three costs a network call.
            if (ShopSpaceXConfig.allWeexDisable()) {
                result.setShopType("NATIVE_STYLE");
                callback.handlerRouter(result);
                return;
            }

            if (ShopInterceptListConfig.isBlackShop(memberId)) {
                result.setShopType("NATIVE_STYLE");
                callback.handlerRouter(result);
                return;
            }

            if (!ShopSpaceXConfig.hitWeexRate()) {
                result.setShopType("NATIVE_STYLE");
                callback.handlerRouter(result);
                return;
            }

            ShopRemoteConfig.fetch(url, memberId, result, callback);
        } catch (Exception e) {
            e.printStackTrace();
            result.setShopType("NATIVE_STYLE");
            callback.handlerRouter(result);
        }
    }
}
