/*
 * Supplies back-button tips from SpaceX config. Each getTipsModel call reads the tips_settings
 * array under the flow_gateway group and parses it into TipModel objects. It files them by scheme
 * in one map that is kept across calls. fetchData does nothing, so the config is read again on
 * every lookup.
 */
package com.alibaba.wireless.flowgateway.tips;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.HashMap;
import java.util.List;

public class TipsFetcherSupportBySpaceX implements ITipsFetcher {
    private HashMap<String, TipModel> tipsMap = new HashMap<>();

    @Override
    public void fetchData() {

    }

    @Override
    public HashMap<String, TipModel> getTipsModel() {
        // When the config entry is missing, the map is returned as it stands, which may still hold
        // tips from earlier calls.
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(getBizGroupKey(), getDataKey(), null);
        if (jsonObject == null) {
            return tipsMap;
        }
        String json = jsonObject.getJSONArray("tips_settings").toJSONString();
        List<TipModel> list = JSONArray.parseArray(json, TipModel.class);
        if (CollectionUtil.isEmpty(list)) {
            return tipsMap;
        }
        for (TipModel model : list) {
            // Tips that share a scheme overwrite each other, so the last one in the array wins.
            // Entries from earlier reads stay in the map.
            tipsMap.put(model.scheme, model);
        }
        return tipsMap;
    }

    /**
     * 业务分组
     */
    protected String getBizGroupKey() {
        return "flow_gateway";
    }

    protected String getDataKey() {
        return "flow_gateway_tips";
    }
}
