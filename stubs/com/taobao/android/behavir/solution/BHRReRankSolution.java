// Stand-in for the behaviour engine's solution API (com.taobao.android.behavir.solution): a rerank
// solution the engine asks, on a user's scroll, whether to run its model, and tells the outcome.
// No model runs here, so the engine never asks.
package com.taobao.android.behavir.solution;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.util.WalleUtils;

import java.util.List;
import java.util.Map;

public abstract class BHRReRankSolution {

    public abstract boolean checkFatigue(long systime);

    public abstract boolean checkDevice();

    public abstract boolean checkDegrade();

    public abstract boolean checkScrollDuration(long duration);

    public abstract boolean checkScrollInstance(int instance, int instanceY);

    public abstract boolean checkCustomLogic(JSONObject feature);

    public abstract List<JSONObject> getUnExposedList();

    public abstract List<JSONObject> getBufferList();

    public abstract JSONObject getFeature();

    public abstract void onSuccess(List<JSONObject> result);

    public abstract void onError(Error err);

    public String getName() {
        return getClass().getSimpleName();
    }

    /** the model's outcome: its reordered list on success, else why it failed */
    @SuppressWarnings("unchecked")
    public void onFinish(Map<String, Object> useCases) {
        if (WalleUtils.isSuccess(useCases)) {
            Object list = ((Map<String, Object>) useCases.get("result")).get("list");
            onSuccess(list instanceof List ? (List<JSONObject>) list : null);
        } else {
            onError(new Error(String.valueOf(useCases == null ? null : useCases.get("errorCode")),
                    String.valueOf(useCases == null ? null : useCases.get("errorMsg"))));
        }
    }
}
