/*
 * Turns flow-gateway lifecycle callbacks into analytics events. Each handler builds a string map,
 * records it through DataTrack and, for most events, also uploads it through sendNetRequest. Link
 * events share the fields built by buildFlowTrace from the FlowContext, the hardware score and a
 * channel id. Work that needs the device ID or the network is posted to Handler_, so argument maps
 * may still be filled after the calling method returns. The first parsed link fixes a session-wide
 * amug_id, which is set once as a global UT property and included in uploads built after that.
 */
package com.alibaba.wireless.flowgateway.log;

import android.text.TextUtils;
import android.util.Log;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.req.FlowRequest;
import com.alibaba.wireless.flowgateway.req.RequestService;
import com.alibaba.wireless.flowgateway.util.GetHuaweiChannelUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class AliTraceLogger extends ITraceLogger {

    /**
     * Session id built by addGlobalAmugId and empty until then; sendNetRequest sends whatever
     * value it holds when its posted task runs.
     */
    private String uniqueId = "";
    /**
     * Captured once when the logger is created, so every amug_id from this instance carries the
     * same timestamp.
     */
    private long timeMills = System.currentTimeMillis();
    private final String UNIQUEID = "amug_id";

    /**
     * Guards addGlobalAmugId so the id and the global property are set only once per logger.
     */
    private boolean hasSetGlobalProperty = false;

    public AliTraceLogger() {
    }
    /**
     * The three Cyb hooks only record a DataTrack event with an empty map; nothing is uploaded.
     */
    @Override
    public void onCybPreDownloadSuccess() {
        HashMap<String, String> args = new HashMap<String, String>(2);
        DataTrack.getInstance().customEvent("", "onCybPreDownloadSuccess", args);
    }

    @Override
    public void onCybinstall() {
        HashMap<String, String> args = new HashMap<String, String>(2);
        DataTrack.getInstance().customEvent("", "onCybinstall", args);
    }

    @Override
    public void onCybPrefetch() {
        HashMap<String, String> args = new HashMap<String, String>(2);
        DataTrack.getInstance().customEvent("", "onCybPrefetchStart", args);
    }

    @Override
    public void onDeviceRegister() {
        // Device registration runs on the Handler_ thread, not on the caller's thread.
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                RequestService.registerDevice();
            }
        });
    }

    public void onAppNormalStart(FlowContext context) {
        HashMap<String, String> args = buildFlowTrace(context);
        args.put("flowType", String.valueOf(context.getFlowType()));
        DataTrack.getInstance().customEvent("", "amug_normal_start", args);
        sendNetRequest(args, "amug_normal_start");
        // After recording, forceUpdate flushes locally cached UT hits, but only on the first open
        // of the day.
        DataTrack.getInstance().customEvent("FlowGateLogger");
        forceUpdate();
    }

    /**
     * 当天首次打开时立即上报本地缓存的埋点
     */
    private void forceUpdate(){
        if(isTodayFirstOpen){
            UTAnalytics.getInstance().dispatchLocalHits();
        }
    }

    @Override
    public void onAppFirstOpen() {
        // The map is created here but filled inside the posted task, where the device ID is looked
        // up; sendNetRequest then posts a second task that serializes it.
        final HashMap<String, String> args = new HashMap<String, String>(1);
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                args.put("deviceId",DeviceIDManager.getInstance().getDeviceID(FlowGateWay.application));
                DataTrack.getInstance().customEvent("", "amug_cold_launch", args);
                sendNetRequest(args, "amug_cold_launch");
                Log.d("FlowGateWay", "onAppFirstOpen: " + args.toString());

            }
        });

    }

    /**
     * @param url 用户复制剪贴板内容
     */
    @Override
    public void onAppFirstOpenClip(String url) {
        // The clipboard text is sent as given, without the URL encoding that buildFlowTrace
        // applies to landingUrl.
        HashMap<String, String> args = new HashMap<String, String>(1);
        args.put("url", url);
        DataTrack.getInstance().customEvent("", "amug_open_clipboard_url", args);
        Log.d("FlowGateWay", "amug_open_clipboard_url: " + args.toString());
        sendNetRequest(args, "amug_open_clipboard_url");

    }

    @Override
    public void onAppFirstOpenClipEmpty() {
        HashMap<String, String> args = new HashMap<String, String>(1);
        DataTrack.getInstance().customEvent("", "amug_open_clipboard_url_empty", args);
        Log.d("FlowGateWay", "amug_open_clipboard_url_empty: " + args.toString());
        sendNetRequest(args, "amug_open_clipboard_url_empty");
    }

    @Override
    public void onAppFirstOpenNavToUrl(FlowContext context) {
        HashMap<String, String> args = buildFlowTrace(context);
        // Replaces the link URL that buildFlowTrace put under "url" with the clipboard URL.
        args.put("url", context.getClipUrl());
        DataTrack.getInstance().customEvent("", "amug_open_clipboard_url_and_navigateto", args);
        Log.d("FlowGateWay", "amug_open_clipboard_url_and_navigateto: " + args.toString());
        sendNetRequest(args, "amug_open_clipboard_url_and_navigateto");
    }



    @Override
    public void onCallingUpApplication() {
        // Uses the same deferred pattern as onAppFirstOpen: the device ID is added on the Handler_
        // thread before the event is recorded and uploaded.
        final HashMap<String, String> args = new HashMap<String,String>(0);
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                args.put("deviceId",DeviceIDManager.getInstance().getDeviceID(FlowGateWay.application));
                DataTrack.getInstance().customEvent("", "amug_open", args);
                sendNetRequest(args, "amug_open");
                Log.d("FlowGateWay", "amug_open: " + args.toString());
            }
        });

    }


    @Override
    public void onCallingUpApplicationByLink(FlowContext context) {
        HashMap<String, String> args = buildFlowTrace(context);
        DataTrack.getInstance().customEvent("", "amug_open_url", args);
        // The same map is recorded under two event names, but only amug_open_url is uploaded.
        DataTrack.getInstance().customEvent("", "20010", args);
        Log.d("FlowGateWay", "amug_open_url 20010: " + args.toString());
        sendNetRequest(args, "amug_open_url");
    }

    @Override
    public void onParsingLink(FlowContext context) {
        HashMap<String, String> args = buildFlowTrace(context);
        // This is posted asynchronously, so this call's args never contain amug_id; it reaches
        // uploads only through sendNetRequest reading uniqueId.
        addGlobalAmugId(context);
        DataTrack.getInstance().customEvent("", "amug_open_url_all_scheme", args);
        String scheme = context.getScehme();
        // Every link records amug_open_url_all_scheme. Only the wireless1688 and microsupply1688
        // schemes also record a per-scheme event and event 30000, and send an upload. For example,
        // scheme wireless1688 gives amug_open_url_wireless1688.
        if("wireless1688".equals(scheme)||"microsupply1688".equals(scheme))
        {
            DataTrack.getInstance().customEvent("", "amug_open_url_" + scheme, args);
            DataTrack.getInstance().customEvent("", "30000", args);
            Log.d("FlowGateWay", "amug_open_url_"+scheme+": " + args.toString());
            sendNetRequest(args, "amug_open_url_"+scheme);
        }
    }

    /**
     * Reads the flow values now, on the caller's thread. On the Handler_ thread it joins them with
     * the device ID and the creation time, using '^' as the separator. For flowType 2, biz "b",
     * source "s", device "d" and timeMills 1000, the id is 2^b^s^d^1000. Both the check and the
     * setting of hasSetGlobalProperty happen inside the task.
     */
    private void addGlobalAmugId(final FlowContext context){
        final int flowType = context.getFlowType();
        final String flowBiz = context.getBiz();
        final String flowSource = context.getSource();
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                if(!hasSetGlobalProperty){
                    String deviceId = DeviceIDManager.getInstance().getDeviceID(FlowGateWay.application);
                    uniqueId = flowType+"^"+flowBiz+"^"+flowSource+"^"+deviceId+"^"+timeMills;
                    hasSetGlobalProperty = true;
                    UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(UNIQUEID,uniqueId);
                }
            }
        });
    }

    @Override
    public void onNavToUrl(FlowContext context) {
        HashMap<String, String> args = buildFlowTrace(context);
        DataTrack.getInstance().customEvent("", "amug_open_url_and_navigateto", args);
        Log.d("FlowGateWay", "amug_open_url_and_navigateto: " + args.toString());
        sendNetRequest(args, "amug_open_url_and_navigateto");
        // Flushes locally cached UT hits on every navigation, whereas forceUpdate does so only on
        // the day's first open.
        UTAnalytics.getInstance().dispatchLocalHits();

    }

    @Override
    public void onToMarket(String appPkg) {
        // Recorded only through DataTrack, with no upload.
        HashMap<String, String> args = new HashMap<String, String>(2);
        args.put("appPkg", appPkg);
        DataTrack.getInstance().customEvent("", "onToMarket", args);
    }

    @Override
    public void onWeexBack(String url) {
        // The url parameter is not put into the map, so these events carry no arguments.
        HashMap<String, String> args = new HashMap<String, String>(1);
        DataTrack.getInstance().customEvent("", "amug_back", args);
        Log.d("FlowGateWay", "amug_back: " + args.toString());
        sendNetRequest(args, "amug_back");
    }

    @Override
    public void onWeexHome(String url) {
        HashMap<String, String> args = new HashMap<String, String>(1);
        DataTrack.getInstance().customEvent("", "amug_home", args);
        Log.d("FlowGateWay", "amug_home: " + args.toString());
        sendNetRequest(args, "amug_home");
    }


    /**
     * Collects the common link fields. Only the landing URL is URL-encoded: "a b?c" becomes
     * "a+b%3Fc". An empty or null URL, or an encoding error, leaves landingUrl as an empty string.
     * Device score and level come from AliHardware at call time, and isToadyFirstIn mirrors the
     * inherited isTodayFirstOpen flag.
     */
    private HashMap<String,String> buildFlowTrace(FlowContext context){
        float deviceScore = AliHardware.getDeviceScore();
        int deviceLevel = AliHardware.getDeviceLevel();
        String encodeUrl = "";
        try {
            if(!TextUtils.isEmpty(context.getUrl())){
                encodeUrl = URLEncoder.encode(context.getUrl(),"UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String huaweiChannelId = GetHuaweiChannelUtil.getTrackId();
        HashMap<String, String> args = new HashMap<String, String>(4);
        args.put("url", context.getLinkUrl());
        args.put("landingUrl", encodeUrl);
        args.put("source_app", context.getSourcePackage());
        args.put("scheme", context.getScehme());
        //一天内的首次活跃
        args.put("isToadyFirstIn", String.valueOf(isTodayFirstOpen));
        args.put("amug_fl_src", context.getSource());
        args.put("amug_biz", context.getBiz());
        args.put("flowType",String.valueOf(context.getFlowType()));
        args.put("deviceScore",String.valueOf(deviceScore));
        args.put("deviceLevel",String.valueOf(deviceLevel));
        args.put("huaweiChannelId",huaweiChannelId);
        args.put("package",context.getPackageName());
        args.put("source",context.getDongfengSource());
        return args;
    }

    /**
     * Does nothing unless FlowGateWay.isSendByMtop() is true. Otherwise, on the Handler_ thread,
     * it wraps device and app identifiers and the event name in a JSON object. args is added as a
     * nested JSON string, not as an object, and amug_id takes uniqueId as it stands when the task
     * runs.
     */
    private void sendNetRequest(final HashMap<String,String> args, final String eventName) {
       if(!FlowGateWay.isSendByMtop()){
           return ;
       }
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                String huaweiChannelId = GetHuaweiChannelUtil.getTrackId();
                FlowRequest request = new FlowRequest();
                JSONObject object = new JSONObject();
                object.put("appkey", AppUtil.getAppKey());
                object.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
                object.put("channel", AppUtil.getTTID());
                object.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
                object.put("appVersion", AppUtil.getVersionName());
                object.put("args", JSONObject.toJSONString(args));
                object.put("arg1", eventName);
                object.put("huaweiChannelId",huaweiChannelId);
                if(uniqueId!=null){
                    object.put("amug_id",uniqueId);
                }

                request.params = object.toJSONString();
                Log.d("FlowGateWay", request.params);
                NetRequest netRequest = new NetRequest(request, Object.class);
                NetService netService = ServiceManager.get(NetService.class);
                //异步网络请求
                netService.asynConnect(netRequest, new NetDataListener() {
                    @Override
                    public void onProgress(String apiKey, int progress, int total) {

                    }

                    @Override
                    public void onDataArrive(NetResult result) {
                        Log.d("FlowGateWay", "upload success");
                    }
                });


            }
        });

    }
}
