/*
 * Implementation of ICTRemoteDebugLog that sends info messages to the core Log utility, keyed by
 * the page id or tag. It sends error messages to DLog, passing the sub-module in both the first
 * and last positions.
 */
package com.alibaba.wireless.cybertron.log;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.DLog;

import java.util.Map;

public class CTRemoteLogImp implements ICTRemoteDebugLog {

    private static final String TAG = "CTRemoteLogImp";

    @Override
    public void logi(String subModule,String pageId, String msg) {
        Log.i(pageId,msg);

    }

    @Override
    public void loge(String subModule,String pageId, String msg) {
        DLog.e(subModule,pageId,msg,subModule);

    }

    @Override
    public void logi(String subModule,String tag, String msg, Map<String, String> args) {
        Log.i(tag,msg);
    }

    @Override
    public void loge(String subModule,String tag, String msg, Map<String, String> args) {
        // The message text is not handed to DLog in this overload; the args map goes in its place.
        DLog.e(subModule,tag,args,subModule);
    }
}
