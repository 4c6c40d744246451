/*
 * Holds member-id whitelists and blacklists loaded once from a remote route-list request. init
 * sends the request asynchronously. The callback adds each returned id to static sets that the
 * lookups read. Until the response arrives, or if it fails, both lookups report false. The router
 * consults the blacklist before deciding between Weex and native shops.
 */
package com.alibaba.wireless.shop.router;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.shop.mtop.RouteListsRequest;

import java.util.HashSet;

public class ShopInterceptListConfig {
    /**
     * Raw sets hold the JSON array elements as parsed, so a lookup matches only elements equal to
     * the given String.
     */
    private static HashSet whiteLists = new HashSet();
    private static HashSet blackLists = new HashSet();

    public static void init() {
        RouteListsRequest request = new RouteListsRequest.RouteListsRequestBuilder()
                .build();
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(request, JSONObject.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A failed API call leaves both sets as they were.
                if (netResult.isApiSuccess()) {
                    JSONObject jsonObject = (JSONObject) netResult.getData();

                    // Expects the response to nest its lists under data then content.
                    JSONObject content = jsonObject.getJSONObject("data").getJSONObject("content");

                    JSONArray whiteArray = content.getJSONArray("whiteLists");
                    if (whiteArray != null && whiteArray.size() > 0) {
                        // Sets are added to, never cleared, so calling init again merges new ids
                        // with old ones.
                        whiteLists.addAll(whiteArray);
                    }

                    JSONArray blackArray = content.getJSONArray("blackLists");
                    if (blackArray != null && blackArray.size() > 0) {
                        blackLists.addAll(blackArray);
                    }
                }
            }

            @Override
            public void onProgress(String taskId, int progress, int total) {

            }
        });
    }

    public static boolean isWhiteShop(String memberId) {
        if (whiteLists.contains(memberId)) {
            return true;
        }

        return false;
    }

    /**
     * A member on this list is routed to the native shop by ShopRouterEngine.
     */
    public static boolean isBlackShop(String memberId) {
        if (blackLists.contains(memberId)) {
            return true;
        }

        return false;
    }
}
