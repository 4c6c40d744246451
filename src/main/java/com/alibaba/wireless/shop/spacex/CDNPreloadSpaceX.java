/*
 * Pulls a shop-page configuration object from the Spacex config service and applies it once at
 * startup and again whenever the service pushes a change. Applying it sends the "cdnurl" of each
 * "list" entry to JsModulesPrefetch.setcdnlist for background caching, and sends "indexurl" to
 * JsModulesPrefetch.prefetchurl. Any exception during setup or during a pushed update is
 * swallowed, so a bad value leaves the earlier state in place.
 */
package com.alibaba.wireless.shop.spacex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.List;

public class CDNPreloadSpaceX {
    public static void setup() {
        try {
            final String spaceName = "com.alibaba.mobile.dyshop";
            final String paceKey = "shop_page_whitelist";
            final SpacexServiceSupport spacexServiceSupport = SpacexServiceSupport.instance();

            JSONObject data = (JSONObject) spacexServiceSupport.getData(spaceName, paceKey);
            // The listener is registered before the initial data is applied. Pushed values that
            // are not JSON objects are ignored.
            spacexServiceSupport.registBizGroupListener(spaceName, paceKey, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON json) {
                    try {
                        if (json instanceof JSONObject) {
                            handler((JSONObject) json);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            handler(data);
        } catch (Exception e) {
        }
    }

    /**
     * Entries without "cdnurl" are skipped. A "list" with no usable entries still reaches
     * setcdnlist; its first task run finds the queue empty and ends the batch.
     */
    private static void handler(JSONObject jsonObject) {
        if (jsonObject.containsKey("list")) {
            List<String> list = new ArrayList<>();
            JSONArray list1 = jsonObject.getJSONArray("list");
            for (int i = 0; i < list1.size(); i++) {
                JSONObject jsonObject1 = list1.getJSONObject(i);
                if (jsonObject1.containsKey("cdnurl")) {
                    list.add(jsonObject1.getString("cdnurl"));
                }
            }
            JsModulesPrefetch.setcdnlist(list);
        }
        if (jsonObject.containsKey("indexurl")) {
            JsModulesPrefetch.prefetchurl(jsonObject.getString("indexurl"));
        }
    }
}
