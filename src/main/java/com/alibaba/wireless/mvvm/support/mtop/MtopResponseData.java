package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The default response of an MtopApi: the api's data as a HashMap (its callers cast it so) of the
 * parsed JSON values; its "model" entry is the model the view model binds (subclasses turn it into
 * their own model type).
 */
public class MtopResponseData extends BaseOutDo {

    private HashMap<String, Object> data;

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? null : new LinkedHashMap<>(data);
    }

    public Object getModel() {
        return data == null ? null : data.get("model");
    }
}
