package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.rehoboam.runtime.IJSRunTime;
import com.alibaba.wireless.rehoboam.runtime.JSRunTime;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;

import java.util.Map;

/**
 * Runs a "JS" task: its script (the task's appCondition) is loaded in a JS runtime, and each event
 * that passes the task's checks is handed to the script's onMessage.
 */
public class JSWorker extends AbstractWorker {

    private IJSRunTime runTime;

    public JSWorker(ListData.TaskDefineBean bean) {
        super(bean);
        runTime = new JSRunTime();
        runTime.initWithData(bean);
    }

    @Override
    public void run(String type, String scene, Map<String, Object> params) {
        if (!checkCondition(type, scene, params)) {
            return;
        }
        ResourceManager.getInstance().removeWaitingWorker(bean.getResourceId());
        runTime.sendMessage(type, scene, JSON.toJSONString(params));
    }

    @Override
    public boolean finish() {
        super.finish();
        runTime.onDestroy();
        return false;
    }
}
