/*
 * Wraps one script engine instance for a node. initWithData loads the task's script from its
 * app-condition URL, calls the script's init function, then notifies the onJSInit listener.
 * sendMessage and onDestroy use that same engine, so initWithData must run first.
 */
package com.alibaba.wireless.compute.runtime;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

public class JSRunTime {
    JSEngineInstance worker;

    private ComputeNode.onJSInit mOnJSInit;

    public ComputeNode.onJSInit getOnJSInit() {
        return mOnJSInit;
    }

    public void setOnJSInit(ComputeNode.onJSInit onJSInit) {
        this.mOnJSInit = onJSInit;
    }

    public void initWithData(final ListData.TaskDefineBean bean)
    {
        // Platform info passed as init's second argument, e.g. {"os":"android","version":<app
        // version name>}.
        final JSONObject baseinfo = new JSONObject();
        baseinfo.put("os","android");
        baseinfo.put("version", AppUtil.getVersionName());
        worker = new JSEngineInstance();

        final String appCondition = bean.getAppCondition();
        Log.i("ComputeNode", appCondition) ;

        worker.executeVoidScriptByUrl(appCondition, new JSEngineInstance.ExecuteJSCallback() {
            @Override
            public void onScriptExecuted(String result) {
                // init receives two JSON strings, the task and the platform info; the listener
                // runs afterwards, so its messages reach an initialised script.
                worker.executeVoidFunction("init", new Object[]{JSON.toJSONString(bean) , baseinfo.toJSONString()});
                if (mOnJSInit != null){
                    mOnJSInit.onJSInit(bean);
                }
            }

        });

    }

    public void sendMessage(String scene, String action , String params){

        // Every message goes through the script's onMessage function as three strings: scene,
        // action, params.
        worker.executeVoidFunction("onMessage", new Object[]{scene,action,params});

    }

    public void onDestroy(){
        worker.destroy();
    }
}
