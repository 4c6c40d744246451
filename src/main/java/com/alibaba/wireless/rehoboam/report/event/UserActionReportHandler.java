/*
 * A WindVane JS bridge plugin that, for the "report" action, parses the JSON params, maps their
 * "eventType" string to a UserActionReportHelper.EventType, and forwards "url", "cid" and the
 * "params" object to UserActionReportHelper.report.
 */
package com.alibaba.wireless.rehoboam.report.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.report.UserActionReportHelper;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;

public class UserActionReportHandler extends BaseAliWvApiPlugin {


    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if (!super.execute(action, params, callBackContext)){
            return false;
        }
        if ("report".equals(action)){
            if (!TextUtils.isEmpty(params)){
                JSONObject args =JSON.parseObject(params);
                if (args != null){
                    UserActionReportHelper.EventType eventType;
                    try {
                        // A missing eventType makes valueOf throw NullPointerException, and an
                        // unknown one throws IllegalArgumentException. Either way the call returns
                        // false and nothing is reported.
                        eventType = UserActionReportHelper.EventType.valueOf(args.getString("eventType"));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        return false;
                    }
                    // When cid is null or empty, the overload with the helper's default cid is
                    // used.
                    if (!TextUtils.isEmpty(args.getString("cid"))){
                        UserActionReportHelper.report(args.getString("url"), eventType, args.getString("cid"), args.getJSONObject("params"));
                    }else {
                        UserActionReportHelper.report(args.getString("url"), eventType, args.getJSONObject("params"));
                    }
                }
            }
        }
        // Also returns true for other actions and for empty params, even though nothing was
        // reported.
        return true;
    }
}
