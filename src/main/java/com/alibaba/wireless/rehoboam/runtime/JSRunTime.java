/*
 * Runs a task's script in a JSEngineInstance that this runtime creates for itself. initWithData
 * loads the script from the task's app-condition URL, calls the script's init function with the
 * task and base info, and then notifies the onJSInit listener. sendMessage calls the script's
 * onMessage function, and onDestroy destroys the engine. The worker field is null until
 * initWithData has run, so that call must come before sendMessage or onDestroy.
 */
package com.alibaba.wireless.rehoboam.runtime;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.compute.runtime.ComputeNode;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.util.AppUtil;

public class JSRunTime extends IJSRunTime {

    JSEngineInstance worker ;

    public JSRunTime() {
    }

    private ComputeNode.onJSInit mOnJSInit;

    @Override
    public ComputeNode.onJSInit getOnJSInit() {
        return mOnJSInit;
    }

    @Override
    public void setOnJSInit(ComputeNode.onJSInit mOnJSInit) {
        this.mOnJSInit = mOnJSInit;
    }

    @Override
    public void initWithData(ListData.TaskDefineBean bean) {
        JSONObject baseinfo = new JSONObject();
        baseinfo.put("os", "android");
        baseinfo.put("version", AppUtil.getVersionName());
        // Each call builds a fresh engine and stores it in worker, which sendMessage and onDestroy
        // then use.
        worker = new JSEngineInstance();
        String url = bean.getAppCondition();
        Log.i("ComputeNode", url);
        worker.executeVoidScriptByUrl(url, new JSEngineInstance.ExecuteJSCallback() {
            @Override
            public void onScriptExecuted(String script) {
                // init runs only after the script from the URL has executed, and the listener is
                // told only after init.
                worker.executeVoidFunction("init", new Object[]{JSON.toJSONString(bean), baseinfo.toJSONString()});
                if (mOnJSInit != null) {
                    mOnJSInit.onJSInit(bean);
                }
            }
        });
    }

    @Override
    public void sendMessage(String clientName, String eventName, String message) {
        worker.executeVoidFunction("onMessage", new Object[]{clientName ,eventName ,message});
    }

    @Override
    public void onDestroy() {
        worker.destroy();
    }

}
