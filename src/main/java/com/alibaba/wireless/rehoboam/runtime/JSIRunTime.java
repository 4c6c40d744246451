/*
 * Runs a task's script inside a context of the process-wide JSIEngineInstance. initWithData loads
 * the script from the task's app-condition URL, and once it has executed, calls the script's init
 * function and then notifies the onJSInit listener. sendMessage forwards to the script's onMessage
 * function, and onDestroy drops the context. All three calls use mName, which keeps this
 * instance's context apart from those of other runtimes on the shared engine.
 */
package com.alibaba.wireless.rehoboam.runtime;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.JSIEngineInstance;
import com.alibaba.wireless.compute.runtime.ComputeNode;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.util.AppUtil;

public class JSIRunTime extends IJSRunTime {

    JSIEngineInstance worker ;
    /**
     * Comes from the default Object.toString, which is the class name plus a hash code. It
     * identifies this runtime's context in every engine call.
     */
    private String mName = toString();

    public JSIRunTime() {
        worker = JSIEngineInstance.getInstance();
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
        // The task's app condition is used as the script URL and is logged under the tag
        // "ComputeNode".
        String url = bean.getAppCondition();
        Log.i("ComputeNode", url);
        worker.executeVoidScriptByUrl(mName ,url, new JSEngineInstance.ExecuteJSCallback() {
            @Override
            public void onScriptExecuted(String script) {
                // init receives the task bean as JSON and a base info string such as
                // {"os":"android","version":<app version name>}. The listener is notified only
                // after init has been called, so it can rely on the script being initialised.
                worker.executeVoidFunction(mName, "init", new Object[]{JSON.toJSONString(bean), baseinfo.toJSONString()});
                if (mOnJSInit != null) {
                    mOnJSInit.onJSInit(bean);
                }
            }
        });
    }

    @Override
    public void sendMessage(String clientName, String eventName, String message) {
        worker.executeVoidFunction(mName,"onMessage", new Object[]{clientName ,eventName ,message});
    }

    @Override
    public void onDestroy() {
        worker.destroyContext(mName);
    }

}
