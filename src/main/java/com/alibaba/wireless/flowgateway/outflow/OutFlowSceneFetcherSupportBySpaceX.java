/*
 * Loads the scene white list from the SpacexServiceSupport config store and keeps it as a list of
 * SceneModel entries.
 */
package com.alibaba.wireless.flowgateway.outflow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.List;

public class OutFlowSceneFetcherSupportBySpaceX implements IOutFlowSceneFetcher{
    /**
     * The same list object is returned by every call and is refilled in place.
     */
    private ArrayList<SceneModel> sceneList = new ArrayList<SceneModel>();

    @Override
    public ArrayList<SceneModel> getOutFlowConfig() {
        JSONObject sceneSettings = (JSONObject) SpacexServiceSupport.instance().getData("flow_gateway",
                "flow_gateway_out_scene_white_list", null);
        if (sceneSettings == null) {
            return sceneList;
        }

        JSONArray jsonarray = sceneSettings.getJSONArray("url");
        if (jsonarray == null) {
            return sceneList;
        }

        List<SceneModel> sceneModels = JSONArray.parseArray(jsonarray.toJSONString(), SceneModel.class);
        // The list is cleared before refilling, so only the latest config remains; when the config
        // is missing, the previous list is returned unchanged.
        sceneList.clear();
        sceneList.addAll(sceneModels);

        return sceneList;
    }

    @Override
    public void fetchData() {

    }
}
