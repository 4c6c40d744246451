/*
 * Builds and sends two network requests. getFlowGateInfo sends the device id, member id and a
 * fixed app name, and hands the response to the caller's listener. registerDevice gathers device
 * identifiers, the OS version and the Wi-Fi IP, then sends a cached call with no listener. Both
 * read from app-wide singletons, so the application must be set up before either is called.
 */
package com.alibaba.wireless.flowgateway.req;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.openid.OpenDeviceId;
import com.alibaba.wireless.flowgateway.download.FlowGateInfoRequest;
import com.alibaba.wireless.flowgateway.download.FlowGateInfoResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

public class RequestService {
    /**
     * 请求分流配置
     */
    public static void getFlowGateInfo(NetDataListener listener) {
        FlowGateInfoRequest request = new FlowGateInfoRequest();
        JSONObject params = new JSONObject();
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        params.put("deviceId", deviceId);
        String memberId = LoginStorage.getInstance().getUserId();
        params.put("memberId", memberId);
        params.put("appName", "alibaba");
        request.setParams(params);
        // Asynchronous: returns at once, and the parsed FlowGateInfoResponse goes to the listener.
        new AliApiProxy().asyncApiCall(request, FlowGateInfoResponse.class, listener);
    }

    /**
     * 注册本设备，将userid deviceIdUtUid oaid imei imsi传过去
     */
    @WorkerThread
    public static void registerDevice() {
        // Annotated for a worker thread; nothing in this method switches threads itself.
        DeviceRegistRequest request = new DeviceRegistRequest();
        JSONObject jsonObject = new JSONObject();
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        jsonObject.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        jsonObject.put("oaid", OpenDeviceId.getOAID(AppUtil.getApplication()));
        jsonObject.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
        jsonObject.put("imsi", PhoneInfo.getImsi(AppUtil.getApplication()));
        jsonObject.put("os", "android");
        jsonObject.put("ip", getIp());
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        request.setParams(jsonObject);
        // The listener is null, so the reply is never observed here; the log line only confirms
        // that the call was issued.
        new AliApiProxy().asyncApiCacheCall(request, AppRegisterResponse.class, null);
        Log.d("FlowGateWay", "registerDevice: request sent");
    }

    private static String getIp(){
        WifiManager wifiManager = (WifiManager) AppUtil.getApplication().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
        return ip;

    }
}
