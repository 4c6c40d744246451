/*
 * Uploads flow-gateway arguments together with app and device identifiers, packed as one JSON
 * string in FlowRequest.params. The request goes out asynchronously through the NetService
 * obtained from ServiceManager. The method returns at once, and the only thing done with the
 * response is a log line.
 */
package com.alibaba.wireless.flowgateway.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.flowgateway.req.FlowRequest;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class SendMtopRequest {
    public static void sendNetRequest(HashMap<String, String> hashMap, String gatewayId) {
        FlowRequest request = new FlowRequest();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appkey", AppUtil.getAppKey());
        jsonObject.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        jsonObject.put("channel", AppUtil.getTTID());
        jsonObject.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        jsonObject.put("appVersion", AppUtil.getVersionName());
        jsonObject.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
        // The map is serialised to a string first, so args arrives as a JSON string inside the
        // outer object rather than as a nested object; for example, the map a=1 becomes the string
        // {"a":"1"}.
        jsonObject.put("args", JSONObject.toJSONString(hashMap));
        jsonObject.put("arg1", gatewayId);
        request.params = jsonObject.toJSONString();
        Log.d("FlowGateWay", request.params);
        NetRequest netRequest = new NetRequest(request, Object.class);
        NetService netService = ServiceManager.get(NetService.class);
        // Progress is ignored, and onDataArrive logs success whatever netResult contains, so
        // callers never learn whether the upload worked.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                Log.d("FlowGateWay", "upload success");
            }
        });
    }
}
