/*
 * Reports a device performance level to the page for the "getPerformanceInfo" action, read from
 * the app's stored preferences. Other actions, and any exception, return false.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;

import java.util.HashMap;
import java.util.Map;

public class AliDeviceEvaluationHandler extends AliWvApiPlugin
{

    @SuppressWarnings("unchecked")
    @Override
    protected boolean execute(String action, String param, WVCallBackContext context) {
        try {

            if ("getPerformanceInfo".equals(action)) {

                Map<String, Object> paramMap = new HashMap<String, Object>();
                IAppPreferences mAppPreferences  = ApmManager.getAppPreferences();
                // Without preferences the map stays empty, and the page still gets a success
                // callback with no deviceLevel.
                if( mAppPreferences != null ){
                    // The stored level is shifted up by one, so a missing value (-1) is reported
                    // as 0 and a stored 2 as 3.
                    int level = mAppPreferences.getInt("deviceLevel", -1);
                    paramMap.put("deviceLevel", (level+1));
                }

                JSAPIUtil.callbackSucess(context,paramMap);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
