/*
 * Reports home-page load, request, data-binding and render milestones as custom DataTrack events.
 * Each public method builds a fresh argument map through buildArgs, adds error details for the two
 * failure events, and sends the map under its event name with an empty first argument. Every event
 * carries the same uniqueTag, so events from one process run can be matched to each other. The
 * device utdid and IMEI are added as well.
 */
package com.alibaba.wireless.home.utils;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class HomeTraceLogger {
    // 页面加载
    public static final String HOME_FRAGMENT_INIT = "homeV9FragmentInit";
    // 发送页面请求
    public static final String HOME_V9_REQUEST_SEND = "homeV9RequestSend";
    // 收到拿到数据
    public static final String HOME_V9_REQUEST_RECEIVE = "homeV9RequestReceive";
    // 请求获取接口获得成功数据
    public static final String HOME_V9_REQUEST_RECEIVE_SUCCESS = "homeV9RequestReceiveSuccess";
    // 请求获取接口获得失败数据
    public static final String HOME_V9_REQUEST_RECEIVE_FAIL = "homeV9RequestReceiveFail";
    // 开始绑定数据
    public static final String HOME_V9_BIND_DATA = "homeV9BindData";
    // 渲染成功
    public static final String HOME_V9_RENDER_SUCCESS = "homeV9RequestRenderSuccess";
    // 渲染失败
    public static final String HOME_V9_RENDER_FAIL = "homeV9RequestRenderFail";
    /**
     * Computed once when the class loads: the utdid followed directly by the load time in
     * milliseconds. It stays fixed until the process restarts.
     */
    public static final String uniqueTag = UTDevice.getUtdid(AppUtil.getApplication()) + System.currentTimeMillis();

    // 页面加载
    public static void homeFragmentInit() {
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_FRAGMENT_INIT, args);
    }

    // 发送页面请求
    public static void homeV9RequestSend() {
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_REQUEST_SEND, args);
    }

    // 收到拿到数据
    public static void homeV9RequestReceive() {
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_REQUEST_RECEIVE, args);
    }

    // 请求获取接口获得成功数据
    public static void homeV9RequestReceiveSuccess() {
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_REQUEST_RECEIVE_SUCCESS, args);
    }

    // 开始绑定数据
    public static void homeV9BindData() {
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_BIND_DATA, args);
    }

    // 请求获取接口获得失败数据
    public static void homeV9RequestReceiveFail(String errorComponent, String errorResponse) {
        HashMap<String, String> args = buildArgs();
        args.put("errorComponent", errorComponent);
        args.put("errorResponse", errorResponse);
        DataTrack.getInstance().customEvent("", HOME_V9_REQUEST_RECEIVE_FAIL, args);
    }

    // 渲染成功
    public static void homeV9RenderSuccess() {
        HashMap<String, String> args = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_RENDER_SUCCESS, args);
    }

    // 渲染失败
    public static void homeV9RenderFail(String errCode, String msg) {
        HashMap<String, String> args = buildArgs();
        args.put("errCode", errCode);
        args.put("msg", msg);
        DataTrack.getInstance().customEvent("", HOME_V9_RENDER_FAIL, args);
    }

    /**
     * A new map per call keeps the error keys added by the failure methods out of later events.
     * The utdid and IMEI are fetched from the application on every call rather than cached.
     */
    private static HashMap<String, String> buildArgs() {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("uniqueTag", uniqueTag);
        args.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        args.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
        return args;
    }

}
