/*
 * Sends chat input to the JarvisEngine "update_input" action on Page_Chat. It reports success only
 * when the returned args contain a non-empty "tips_res" array. preLoadModel fires one such request
 * with fixed input and ignores the outcome, so the model gets loaded ahead of real use.
 */
package com.alibaba.wireless.dai.tipstask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TipsTask {

    // dai预加载过程
    public static void preLoadModel( ) {
        runCompute("common", "好", 1, new SearchTipsCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * The callback receives the raw args string on success. For example, {"tips_res":["a"]} calls
     * onSuccess, while a missing or empty tips_res calls onFailed with "no result".
     */
    public static void runCompute(String scene, String msg, int tipsNum, SearchTipsCallback callback)  {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("msg", msg);
        params.put("tips_num", tipsNum);
        JarvisEngine.getInstance().triggerAction("Page_Chat", "update_input", params, new DagResultListener() {
            @Override
            public void notify(String intention, String args) {
                JSONObject jsonObject = JSONObject.parseObject(args);
                JSONArray tipsRes = jsonObject == null ? null : jsonObject.getJSONArray("tips_res");
                // The array goes through a JSON string round trip to become a List of String; a
                // null args or a missing key leads to failure.
                List<String> items = tipsRes == null ? null : JSONArray.parseArray(tipsRes.toJSONString(), String.class);
                if (items != null && items.size() != 0) {
                    callback.onSuccess(args);
                    return;
                }
                callback.onFailed("no result");
            }

            @Override
            public void errorReport(String intention, String errorType, String args) {
                // Engine errors pass the args string to onFailed as the error message.
                callback.onFailed(args);
            }
        });
    }
}
