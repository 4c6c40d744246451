/*
 * A WindVane bridge plugin that applies a page action to the running compute node whose id is
 * passed as "id". The "url" field selects the RunningUI on that node; show actions create the
 * RunningUI when it is missing. Other actions finish the node and move on, store the last event
 * through RunTimeManager, or forward update info. It returns false only when no node has that id;
 * in every other case it returns true, even for an action it does not handle.
 */
package com.alibaba.wireless.compute.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.runtime.netdata.UpDataInfoUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;

public class UIWvApiPlugin extends AliWvApiPlugin {

    public static final String UIWvApiPlugin = "UIWvApiPlugin";
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        JSONObject object = JSON.parseObject(params);
        String id = object.getString("url");
        String runID = object.getString("id");
        ComputeNode node = RunTimeManager.getInstance().getRunTime(runID);
        if(node == null){
            return false;
        }
        RunningUI runningUI = node.getRunningUI(id);
        // Only actions whose name contains "show" create a RunningUI. A close action for an
        // unknown url therefore finds null and does nothing.
        if(runningUI == null && action.contains("show")){
            runningUI = new RunningUI(node);
            node.addRunningUI(runningUI);
        }
        if (("showPoplayer").equals(action)) {
            if(runningUI != null){
                runningUI.ShowPoplayer(id , callBackContext);

            }
        }else if("showTouch".equals(action)){
            if(runningUI != null){
                runningUI.ShowTouch(id,callBackContext);
            }
        }else if(("closePoplayer").equals(action)){
            if(runningUI != null){
                runningUI.closePoplayer(callBackContext);
            }
        }else if("closeTouch".equals(action)){
            if(runningUI != null){
                runningUI.closeTouch(callBackContext);
            }
        }else if("finishCurrent".contains(action)){
            node.finishAndGoNext();
        }else if("lastEvent".contains(action)){
            // Scene, trigger and params from the page are copied into the event, which is stored
            // for this node.
            EventItem item = new EventItem();
            item.setScene(object.getString("scene"));
            item.setAction(object.getString("trigger"));
            item.setParams(object.getString("params"));
            RunTimeManager.getInstance().setLastEventItem(node , item);
        }else if("updateInfo".contains(action)){
            UpDataInfoUtil.upData(object.getString("bean"),object.getString("event"),object.getString("eventparams"),object.getString("status"));
        }
        return true;
    }

}
