/*
 * Records home-page performance milestones, from fragment init through request send and receive to
 * bind and render. Each one is a DataTrack custom event and a debug log line. Every public method
 * builds the common arguments through buildArgs, adds failure details where it takes them and
 * sends the event under its constant name. uniqueTag is computed once per class load, so all
 * events from one process run share it and can be grouped together.
 */
package com.alibaba.wireless.home.v10.log;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.ut.device.UTDevice;

import java.util.HashMap;

/**
 * 首页V10性能埋点
 */
public class V10HomeTraceLogger {
    /**
     * Device id followed by the current milliseconds, fixed at class initialization and unchanged
     * until the process restarts.
     */
    public static final String uniqueTag = UTDevice.getUtdid(AppUtil.getApplication()) + System.currentTimeMillis();

    private static final String TAG = "V10HomeTraceLogger";

    //首页初始化
    public static final String HOME_FRAGMENT_INIT = "homeV10FragmentInit";
    //请求开始发送时的打点
    public static final String HOME_V10_REQUEST_SEND = "homeV10RequestSend";
    //请求响应时的打点
    public static final String HOME_V10_REQUEST_RECEIVE = "homeV10RequestReceive";
    //请求响应成功时的打点
    public static final String HOME_V10_REQUEST_RECEIVE_SUCCESS = "homeV10RequestReceiveSuccess";
    //请求响应失败时的打点
    public static final String HOME_V10_REQUEST_RECEIVE_FAIL = "homeV10RequestReceiveFail";
    //开始BINDDATA时的打点
    public static final String HOME_V10_BIND_DATA = "homeV10BindData";
    //结束BINDDATA时的打点
    public static final String HOME_V10_RENDER_SUCCESS = "homeV10RequestRenderSuccess";
    //BINDDATA失败时的打点
    public static final String HOME_V10_RENDER_FAIL = "homeV10RequestRenderFail";


    public static void homeFragmentInit(){
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_FRAGMENT_INIT, args);
        Log.d(TAG, HOME_FRAGMENT_INIT);
    }


    /**
     * Each of the methods named homeV9 here sends the matching HOME_V10 constant.
     */
    public static void homeV9RequestSend(){
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V10_REQUEST_SEND, args);
        Log.d(TAG, HOME_V10_REQUEST_SEND);
    }

    public static void homeV9RequestReceive(){
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V10_REQUEST_RECEIVE, args);
        Log.d(TAG, HOME_V10_REQUEST_RECEIVE);
    }

    public static void homeV9RequestReceiveSuccess(){
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V10_REQUEST_RECEIVE_SUCCESS, args);
        Log.d(TAG, HOME_V10_REQUEST_RECEIVE_SUCCESS);
    }

    public static void homeV9BindData(){
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V10_BIND_DATA, args);
        Log.d(TAG, HOME_V10_BIND_DATA);
    }

    /**
     * The failure details are added on top of the common keys. HashMap accepts null values, so
     * null arguments are stored as null entries.
     */
    public static void homeV9RequestReceiveFail(String errorComponent, String errorResponse){
        HashMap<String, String> args = buildArgs();
        args.put("errorComponent", errorComponent);
        args.put("errorResponse", errorResponse);
        DataTrack.getInstance().customEvent("", HOME_V10_REQUEST_RECEIVE_FAIL, args);
        Log.d(TAG, HOME_V10_REQUEST_RECEIVE_FAIL);
    }

    public static void homeV9RenderSuccess(){
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V10_RENDER_SUCCESS, args);
        Log.d(TAG, HOME_V10_RENDER_SUCCESS);
    }

    /**
     * Render failures use the keys errCode and msg, unlike errorComponent and errorResponse for
     * request failures.
     */
    public static void homeV9RenderFail(String errCode, String msg){
        HashMap<String, String> args = buildArgs();
        args.put("errCode", errCode);
        args.put("msg", msg);
        DataTrack.getInstance().customEvent("", HOME_V10_RENDER_FAIL, args);
        Log.d(TAG, HOME_V10_RENDER_FAIL);
    }

    /**
     * Builds a new map on each call, so keys one method adds never leak into another event. utdid
     * and imei are looked up again on every call, while uniqueTag stays fixed.
     */
    private static HashMap<String, String> buildArgs(){
        HashMap<String, String> args = new HashMap<>();
        args.put("uniqueTag", uniqueTag);
        args.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        args.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
        return args;
    }

}
