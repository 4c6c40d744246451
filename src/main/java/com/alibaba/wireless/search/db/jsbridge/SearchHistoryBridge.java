/*
 * A WindVane JS API plugin that answers the "getSearchHistory" action with one day's search
 * history. Params are a JSON string whose optional "time" field is a yyMMdd day, defaulting to
 * today. The DAO's JSON is parsed back into a model, and its time and data are passed to the
 * success callback.
 */
package com.alibaba.wireless.search.db.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.db.SearchHistoryDao;
import com.alibaba.wireless.search.db.SearchHistoryModel;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SearchHistoryBridge extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callContext) {
        // If the base plugin rejects the call, nothing else is tried; any action other than
        // getSearchHistory returns false.
        if(!super.execute(action, params, callContext)){
            return false;
        }

        if("getSearchHistory".equals(action)) {
            getSearchHistory(params, callContext);
            return true;
        }

        return false;
    }

    private void getSearchHistory(String params, WVCallBackContext callback) {
        if(TextUtils.isEmpty(params)){
            callback.error("param is empty");
            return;
        }
        // Each request builds a new DAO, which also schedules another background cleanup of old
        // rows.
        SearchHistoryDao dao = new SearchHistoryDao(getContext().getContentResolver());
        JSONObject paramObj = null;
        try {
            paramObj = JSON.parseObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(paramObj == null){
            callback.error("param object is invalid");
            return;
        }
        String time = paramObj.getString("time");

        if(TextUtils.isEmpty(time)){
            // Only the day part is formatted, matching the first six characters of the stored
            // stamps.
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
            time = format.format(new Date());
        }

        try {
            // An empty DAO result, a null parsed model or an exception ends without any callback;
            // exceptions are only logged.
            String result = dao.getCustomSearchHistoryInTime(time);
            SearchHistoryModel model = JSON.parseObject(result, SearchHistoryModel.class);
            if (model != null) {
                HashMap<String, Object> m = new HashMap<>();
                m.put("time", model.getTime());
                m.put("data", model.getData());
                JSAPIUtil.callbackSucess(callback, m);
            }
        }catch (Exception e) {
            Log.e("SearchHistoryBridge", "SearchHistoryBridge error");
        }
    }
}
