/*
 * Reports a task event to the server as a JSON parameter string and logs the same string to the
 * monitor. The task arrives as JSON and is parsed back so its bizCode, flow id and task id can
 * fill the report. upData retries a report with status "end" through upData2, which sends the same
 * kind of report but never retries, so the retries stop after one level.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class UpDataInfoUtil {
    /**
     * benStr must be the JSON of a TaskDefineBean; the member service must be registered, because
     * its user id is read without a null check.
     */
    public static void upData(final String benStr, final String event, final String eventparams, final String status) {
        ListData.TaskDefineBean bean = JSON.parseObject(benStr, ListData.TaskDefineBean.class);
        JSONObject obj = new JSONObject();
        obj.put("bizCode", bean.getBizCode());
        long currentTimeMillis = System.currentTimeMillis();
        obj.put("clientTime", "" + System.currentTimeMillis());
        AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        // uniqueId joins the user id and the send time, for example user "u1" at 1700 ms gives
        // "u1_1700"; clientTime comes from a separate clock read, so the two numbers can differ by
        // a little.
        obj.put("uniqueId", loginservice.getUserId() + "_" + currentTimeMillis);
        obj.put("evtParam", event);
        obj.put("evtExtParam", eventparams);
        JSONObject id = new JSONObject();
        id.put("flowId", bean.getStatusId());
        id.put("processorId", bean.getId());
        id.put("status", status);
        // extInfo is nested as a JSON string, not an object, holding the flow id, the task id and
        // the status.
        obj.put("extInfo", id.toJSONString());
        UpDataInfoRequest request = new UpDataInfoRequest();
        final String paramsStr = obj.toJSONString();
        request.setParams(paramsStr);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ComputeMonitor.customNodeEvent("upData", paramsStr, "");
            }
        });
        AliApiProxy.getApiProxy().asyncApiCall(request, UpDataInfoRequest.class, new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                if (Global.isDebug()) {
                    Log.i("ListDataRequest", "onDataArrive");
                }
                // Only reports with status "end" are retried; a failed report with any other
                // status is just logged.
                if ("SUCCESS".equals(result.errCode)) {
                    if (result != null && result.getData() != null) {
                    }
                } else {
                    com.alibaba.wireless.core.util.Log.i("ListDataFetch", "开始获取状态链 error " + result.description);
                    if ("end".equals(status)) {
                        upData2(benStr, event, eventparams, status);
                    }
                }
                // This check is separate from the errCode check, so a failed "end" report can lead
                // to upData2 being called twice.
                try {
                    // 结束节点上报返回失败时重试一次
                    if ("end".equals(status)) {
                        // Decodes the raw body with the platform charset; an error here, such as a
                        // missing body, is caught and printed instead of being thrown.
                        String s = new String(result.getBytedata());
                        if (!TextUtils.isEmpty(s)) {
                            // A body that reports success:false also counts as a failure, even
                            // when errCode is SUCCESS.
                            if (s.contains("success:false")) {
                                upData2(benStr, event, eventparams, status);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, null);
    }

    /**
     * Builds the same report as upData, but its listener only logs failures and never retries.
     */
    public static void upData2(final String benStr, String event, String eventparams, final String status) {
        ListData.TaskDefineBean bean = JSON.parseObject(benStr, ListData.TaskDefineBean.class);
        JSONObject obj = new JSONObject();
        obj.put("bizCode", bean.getBizCode());
        long currentTimeMillis = System.currentTimeMillis();
        obj.put("clientTime", "" + System.currentTimeMillis());
        AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        obj.put("uniqueId", loginservice.getUserId() + "_" + currentTimeMillis);
        obj.put("evtParam", event);
        obj.put("evtExtParam", eventparams);
        JSONObject id = new JSONObject();
        id.put("flowId", bean.getStatusId());
        id.put("processorId", bean.getId());
        id.put("status", status);
        obj.put("extInfo", id.toJSONString());
        UpDataInfoRequest request = new UpDataInfoRequest();
        final String paramsStr = obj.toJSONString();
        request.setParams(paramsStr);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ComputeMonitor.customNodeEvent("upData", paramsStr, "");
            }
        });
        AliApiProxy.getApiProxy().asyncApiCall(request, UpDataInfoRequest.class, new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                if (Global.isDebug()) {
                    Log.i("ListDataRequest", "onDataArrive");
                }
                if ("SUCCESS".equals(result.errCode)) {
                    if (result != null && result.getData() != null) {
                    }
                } else {
                    com.alibaba.wireless.core.util.Log.i("ListDataFetch", "开始获取状态链 error " + result.description);
                }
            }
        }, null);
    }
}
