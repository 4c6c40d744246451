package com.alibaba.wireless.share.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

import java.util.HashMap;
import java.util.Map;

public class AliLongTextHandler extends BaseAliWvApiPlugin {

    /**
     * Static, so keys outlive the handler instance; an entry stays until getPath takes it.
     */
    private static final Map<String, String> PATH_MAP = new HashMap<>();
    private StringBuilder result = new StringBuilder();


    /**
     * The entry is removed on read, so a second call with the same key returns null.
     */
    public static String getPath(String memPath) {
        String value = PATH_MAP.get(memPath);
        PATH_MAP.remove(memPath);
        return value;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!(super.execute(action, params, callback))) {
            transferError(callback);
            return false;
        }


        if ("addData".equals(action)) {
            boolean isOver;
            JSONObject object = JSONObject.parseObject(params);
            if (object != null) {
                isOver = object.getBoolean("over");
                String data = object.getString("data");
                result.append(data);
                if (isOver) {
                    transferOver(callback);
                } else {
                    transferSuccess(callback);
                }
            }
        }

        // Returns true for any action that passes the base check, including unknown actions and
        // params that do not parse, without calling back.
        return true;
    }

    private void transferOver(WVCallBackContext callback) {
        String value = result.toString();
        // Clears the buffer so the next transfer starts empty; empty text ends here with no
        // callback at all.
        result.setLength(0);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String memPath = "mem://" + System.currentTimeMillis();
        PATH_MAP.put(memPath, value);
        WVResult result = new WVResult();
        result.addData("path", memPath);
        callback.success(result);
    }


    private void transferSuccess(WVCallBackContext callback) {
        JSAPIUtil.callbackSucess(callback, null);
    }


    private void transferError(WVCallBackContext callback) {
        // Discards any partly collected chunks, so a failed call restarts the transfer.
        result = new StringBuilder();
        JSAPIUtil.callbackfail(callback, "error");
    }
}
