/*
 * Implements two JS bridge actions that store and read the app's launch tab through the IWorkbench
 * service. setLaunchPage maps a launchPage name to a tab index and writes it with
 * writeFirstScreen. currentLaunchPage reads the index with readFirstScreen and maps it back to a
 * name for the success callback. Both use the same pairs: home 0, wangwang 2, myali 4,
 * industrial_brand_station 6.
 */
package com.alibaba.wireless.workbench.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

import java.util.HashMap;
import java.util.Map;

public class AliLaunchPageHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // Looked up for both actions; in setLaunchPage a null service makes requestData throw, and
        // the catch reports that as an error.
        IWorkbench iWorkbench = ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if("setLaunchPage".equals(action)){
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                // A missing launchPage gives null, so equals throws and the error callback fires.
                // An unknown name keeps index 0; for example, "cart" writes index 0.
                String launchPage = jsonObject.getString("launchPage");
                int index = 0;//默认首页

                if (launchPage.equals("home")) index = 0;
                else if (launchPage.equals("wangwang")) index = 2;
                else if (launchPage.equals("myali")) index = 4;
                else if (launchPage.equals("industrial_brand_station")) index = 6;

                Map<String, Object> indexObj = new HashMap<String, Object>();
                indexObj.put("index", index);
                iWorkbench.requestData("writeFirstScreen", indexObj);

                callBackContext.success();
            } catch (Exception e) {
                callBackContext.error(e.toString());
            }
        }
        // A separate if, but the action can equal only one name, so at most one branch runs.
        if ("currentLaunchPage".equals(action)) {
            int i_launchPage = 0;
            if (iWorkbench != null) {
                Object objInex = iWorkbench.requestData("readFirstScreen", null);
                if (objInex != null){
                    try {
                        // The stored value is parsed from its string form; for example, Integer 4
                        // gives "4", then 4, then "myali". On a parse failure i_launchPage stays
                        // 0.
                        i_launchPage =Integer.parseInt(objInex.toString());
                    }catch (Throwable t){
                        callBackContext.error();
                    }
                }
            }

            // Indices other than the four known ones, such as 1, fall back to "home".
            String launchPage = "home";
            if (i_launchPage == 0) launchPage = "home";
            else if (i_launchPage == 2) launchPage = "wangwang";
            else if (i_launchPage == 4) launchPage = "myali";
            else if (i_launchPage == 6) launchPage = "industrial_brand_station";

            HashMap<String, Object> data = new HashMap<>();
            data.put("launchPage", launchPage);
            JSAPIUtil.callbackSucess(callBackContext, data);
        }
        // Returns true for every action, so unknown actions count as handled without any callback.
        return true;
    }
}
