package com.alibaba.wireless.rehoboam.runtime;

import com.alibaba.wireless.compute.runtime.ComputeNode;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

/**
 * A script runtime a JS task runs in: loads the task's script, hands it the events, and is told
 * once the script has started.
 */
public abstract class IJSRunTime {

    public abstract ComputeNode.onJSInit getOnJSInit();

    public abstract void setOnJSInit(ComputeNode.onJSInit onJSInit);

    public abstract void initWithData(ListData.TaskDefineBean bean);

    public abstract void sendMessage(String clientName, String eventName, String message);

    public abstract void onDestroy();
}
