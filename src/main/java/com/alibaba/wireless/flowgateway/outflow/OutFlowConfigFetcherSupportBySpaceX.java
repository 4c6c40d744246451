/*
 * Reads the outflow white list from the SpacexServiceSupport config store under group flow_gateway
 * and builds a map from scheme to OutFlowModel. fetchData does nothing.
 */
package com.alibaba.wireless.flowgateway.outflow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.HashMap;
import java.util.List;

public class OutFlowConfigFetcherSupportBySpaceX implements IOutFlowConfigFetcher{

    /**
     * The map lives across calls: entries are added or overwritten but never removed, so schemes
     * dropped from the config stay in it.
     */
    private HashMap<String, OutFlowModel> outFlowMap = new HashMap<String, OutFlowModel>();

    @Override
    public HashMap<String, OutFlowModel> getOutFlowConfig() {
        JSONObject outFlowSettings = (JSONObject) SpacexServiceSupport.instance().getData("flow_gateway",
                "flow_gateway_outflow_white_list", null);
        if (outFlowSettings == null) {
            return outFlowMap;
        }
        JSONArray jsonArray = outFlowSettings.getJSONArray("out_flow_settings");
        if (jsonArray == null) {
            return outFlowMap;
        }

        List<OutFlowModel> data = JSONArray.parseArray(jsonArray.toJSONString(), OutFlowModel.class);
        for (OutFlowModel model : data) {
            // A later entry with the same scheme replaces an earlier one.
            outFlowMap.put(model.scheme, model);
        }
        return outFlowMap;
    }

    @Override
    public void fetchData() {

    }

}
