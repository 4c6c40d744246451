/*
 * Opens a shop page from a router result. Results typed WEEX_STYLE start ShopRenderActivity with
 * the routing data as extras, and all other results go to ShopUtils.navToOldShop. On that fallback
 * path, the parallel render URL is prefetched first if native prefetch is on, both URLs are
 * non-empty and RocUtils.isAir accepts it. The navigation call is then told whether that prefetch
 * happened.
 */
package com.alibaba.mro.winport;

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
        if (shopRouterResult !=null&& "WEEX_STYLE".equals(shopRouterResult.getShopType())){
            Intent intent=new Intent();
            intent.setClass(shopRouterResult.getContext(), ShopRenderActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("URL",shopRouterResult.getUrl());
            bundle.putString("memberId",shopRouterResult.getMemberId());
            bundle.putLong("routerDuration",shopRouterResult.getRouterDuration());
            // Each param is stored as its string form after the fixed keys, so a param named URL,
            // memberId or routerDuration replaces those values, while parallelRenderUrl, written
            // afterwards, overrides a param of the same name.
            for (String key:shopRouterResult.getParam().keySet()){
                bundle.putString(key,shopRouterResult.getParam().get(key).toString());
            }
            bundle.putString("parallelRenderUrl",shopRouterResult.getParallelRenderUrl());
            intent.putExtras(bundle);
            // Restricts the intent to this app's own package.
            intent.setPackage(shopRouterResult.getContext().getPackageName());
            shopRouterResult.getContext().startActivity(intent);
        }else {
            String url = shopRouterResult.getUrl();
            boolean weexPrefetch=false;
            if(ShopSpaceXConfig.nativePrefetch() && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(shopRouterResult.getParallelRenderUrl()) && RocUtils.isAir(shopRouterResult.getParallelRenderUrl())) {
                PrefetchXHelper.prefetch(shopRouterResult.getParallelRenderUrl(),"mtop");
                weexPrefetch=true;
            }
            ShopUtils.navToOldShop(shopRouterResult.getContext(), url,weexPrefetch);
        }
    }
}
