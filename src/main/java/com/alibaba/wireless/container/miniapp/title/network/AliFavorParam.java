/*
 * Builds the request body shared by the favorite clients: the app id is used both as follow target
 * and as follow scene, with the type fixed to "miniApp".
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class AliFavorParam extends RequestParams {
    private String mAppId;

    public AliFavorParam(String appId) {
        this.mAppId = appId;
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        // miniapp scene
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("followId", mAppId);
        argsMap.put("followType", "miniApp");
        argsMap.put("followScene", mAppId);
        // 请求参数里面有个 followArgs，里面是 follow 的一些参数（JSON 字符串）
        HashMap<String, Object> map = new HashMap<>();
        // The inner map goes out as one JSON string under "followArgs", so the server receives a
        // single string field rather than three separate ones.
        map.put("followArgs", JSON.toJSONString(argsMap));
        return map;
    }
}
