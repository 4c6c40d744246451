package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.support.BaseResponse;

/**
 * A response whose data is kept as a plain JSON object.
 */
public class POJOResponse extends BaseResponse {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
