/*
 * Asks the backend which style a shop URL should open in, then completes the router result and
 * hands it to the callback. The request runs asynchronously. The callback fires from the response
 * listener, after the elapsed request time is stored on the result. For Weex shops, it also starts
 * warm-up work for the render and index URLs after routing. Every branch of the response listener
 * calls the callback exactly once.
 */
package com.alibaba.wireless.shop.router;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.shop.ShopConfig;
import com.alibaba.wireless.shop.mtop.RouteQueryRequest;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.bundle.air.AirHelper;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;

public class ShopRemoteConfig {
    public static void fetch(String url, String memberId, final ShopRouterResult result, final IRouterCallback callback) {
        RouteQueryRequest request = new RouteQueryRequest.RouteQueryRequestBuilder()
                .setMemberId(memberId)
                .setShopUrl(url)
                .build();
        NetService netService = ServiceManager.get(NetService.class);
        // Captured as final so the anonymous listener can measure the round trip.
        final long curRequestTime = System.currentTimeMillis();
        netService.asynConnect(new NetRequest(request, JSONObject.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                long ab_duration = System.currentTimeMillis() - curRequestTime;

                // Set before branching, so native results also carry the request time.
                result.setRouterDuration(ab_duration);

                if (ShopConfig.isDebug) {
                    ToastUtil.showToast("ab 接口耗时:" + (System.currentTimeMillis() - curRequestTime));
                }
                if (netResult.isApiSuccess()) {
                    JSONObject jsonObject = (JSONObject) netResult.getData();
                    JSONObject content = jsonObject.getJSONObject("data").getJSONObject("content");

                    Object shopStyle = content.get("shopStyle");
                    // Comparing from the literal handles a missing shopStyle, which falls to the
                    // native branch.
                    if ("WEEX_STYLE".equals(shopStyle)) {
                        result.setShopType("WEEX_STYLE");
                        // The whole content map becomes result params, which the router copies
                        // into the launch bundle as strings.
                        result.setParam(content.getInnerMap());
                        String indexUrl = content.getString("indexUrl");
                        String renderUrl = content.getString("renderUrl");

                        result.setIndexRenderUrl(indexUrl);
                        result.setParallelRenderUrl(renderUrl);

                        // Routing starts before the warm-ups below, so prefetching does not delay
                        // the page launch.
                        callback.handlerRouter(result);

                        // Only Weex render URLs get the air command and a data prefetch.
                        if (!TextUtils.isEmpty(renderUrl) && RocUtils.isWeex(renderUrl)) {
                            String id = AirHelper.getAirIdentity(renderUrl);
                            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.air/" + id), renderUrl);

                            PrefetchXHelper.prefetch(renderUrl, "mtop");
                        }

                        // The index URL is prefetched only when it differs from the render URL
                        // apart from its query. For example, page?a=1 and page?b=2 count as the
                        // same, so only one prefetch runs.
                        String uniqueIndexUrl = RocUtils.removeQueryParam(indexUrl);
                        if (!TextUtils.isEmpty(uniqueIndexUrl) && !uniqueIndexUrl.equals(RocUtils.removeQueryParam(renderUrl))) {
                            PrefetchXHelper.prefetch(indexUrl, "mtop");
                        }
                    } else {
                        String renderUrl = content.getString("renderUrl");
                        // The native branch keeps the render URL, so the router can still prefetch
                        // it for the native page.
                        result.setParallelRenderUrl(renderUrl);
                        result.setShopType("NATIVE_STYLE");

                        callback.handlerRouter(result);
                    }
                } else {
                    // On API failure, no render URL is set, so the router's native prefetch
                    // condition fails.
                    result.setShopType("NATIVE_STYLE");

                    callback.handlerRouter(result);
                }
            }

            @Override
            public void onProgress(String taskId, int progress, int total) {

            }
        });

    }
}
