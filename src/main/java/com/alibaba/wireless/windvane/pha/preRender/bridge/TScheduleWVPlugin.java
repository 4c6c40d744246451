package com.alibaba.wireless.windvane.pha.preRender.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.pha.preRender.PreRenderManager;

/**
 * Hands a pre-rendered page the static data its pre-render config names: "fetchStaticData" with
 * {"bizKey": ...} answers {"data": ...}, read from the cache or the network off the main thread.
 */
public class TScheduleWVPlugin extends AliWvApiPlugin {

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"fetchStaticData".equals(action)) {
            return false;
        }
        JSONObject args = JSONObject.parseObject(params);
        final String bizKey = args == null ? null : args.getString("bizKey");
        if (TextUtils.isEmpty(bizKey)) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
            return true;
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                WVResult result = new WVResult();
                result.addData("data", PreRenderManager.getInstance().fetchStaticData(bizKey));
                callback.success(result);
            }
        });
        return true;
    }
}
