/*
 * Opens a shop page once routing has chosen a shop type. A result marked "WEEX_STYLE" launches
 * ShopRenderActivity within this app's package, passing the URL, member id, routing duration,
 * every routing parameter and the parallel render URL as extras. Any other result goes to the
 * older shop page through ShopUtils, which is told whether a data prefetch was started first.
 */
package com.alibaba.wireless.launcher.biz.winport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.shop.activity.ShopRenderActivity;
import com.alibaba.wireless.shop.router.IRouterCallback;
import com.alibaba.wireless.shop.router.ShopRouterResult;
import com.alibaba.wireless.shop.router.ShopSpaceXConfig;
import com.alibaba.wireless.shop.utils.ShopUtils;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;

public class MroRouterCallback implements IRouterCallback {

    @Override
    public void handlerRouter(ShopRouterResult shopRouterResult) {
        if (shopRouterResult != null && "WEEX_STYLE".equals(shopRouterResult.getShopType())) {
            Intent intent = new Intent();
            intent.setClass(shopRouterResult.getContext(), ShopRenderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", shopRouterResult.getUrl());
            bundle.putString("memberId", shopRouterResult.getMemberId());
            bundle.putLong("routerDuration", shopRouterResult.getRouterDuration());
            // Each parameter value is stored as its toString text, so non-string values reach the
            // activity as strings.
            for (String key : shopRouterResult.getParam().keySet()) {
                bundle.putString(key, shopRouterResult.getParam().get(key).toString());
            }

            bundle.putString("parallelRenderUrl", shopRouterResult.getParallelRenderUrl());
            intent.putExtras(bundle);
            intent.setPackage(shopRouterResult.getContext().getPackageName());
            shopRouterResult.getContext().startActivity(intent);
        } else {

            final String url = shopRouterResult.getUrl();
            boolean tryPrefetch = false;

            // A prefetch is started only when native prefetch is enabled, the URL is not empty,
            // and the parallel render URL is non-empty and passes RocUtils.isAir.
            if (ShopSpaceXConfig.nativePrefetch() && !TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(shopRouterResult.getParallelRenderUrl()) && RocUtils.isAir(shopRouterResult.getParallelRenderUrl())) {
                    PrefetchXHelper.prefetch(shopRouterResult.getParallelRenderUrl(), "mtop");
                    tryPrefetch = true;
                }
            }
            ShopUtils.navToOldShop(shopRouterResult.getContext(), url, tryPrefetch);
        }

    }
}
