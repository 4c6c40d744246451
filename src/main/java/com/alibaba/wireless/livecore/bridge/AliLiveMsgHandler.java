/*
 * Answers the WindVane bridge action "getLiveRoomDetailInfo" with the live detail data held by
 * LiveDataManager. It merges the new and old detail models into one JSON object and wraps it in a
 * success envelope. Any other action returns false, leaving it unhandled by this plugin.
 */
package com.alibaba.wireless.livecore.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.windvane.AliWvApiPlugin;

/**
 * Des: 拦截某些H5的消息
 */

public class AliLiveMsgHandler extends AliWvApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        //返回直播数据
        if ("getLiveRoomDetailInfo".equals(action)) {
            AliLiveNewDetailData newDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            AliLiveDetailData detailData = LiveDataManager.getInstance().getLiveDetailData();
            // Both models go through fastjson serialization and parsing so that they become
            // mutable JSONObjects that can be merged.
            JSONObject ret = JSON.parseObject(JSONObject.toJSONString(newDetailData));
            JSONObject oldRet = JSON.parseObject(JSONObject.toJSONString(detailData));
            // putAll runs after the new model is parsed, so on a shared key the old detail's value
            // replaces the new one.
            ret.putAll(oldRet);
            callbackContext.success(getSuccessString(ret));
            return true;
        }
        return false;
    }

    //success
    private static String getSuccessString(Object data) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"").append("success").append("\":").append(true);
        sb.append(",");
        sb.append("\"").append("ret").append("\":").append("\"HY_SUCCESS\"");
        if (data != null) {
            sb.append(",").append("\"").append("data").append("\":").append(JSON.toJSONString(data));
        }
        sb.append('}');
        return sb.toString();
    }
}
