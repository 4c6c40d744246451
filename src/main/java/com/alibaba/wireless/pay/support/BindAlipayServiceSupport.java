/*
 * Implements the Alipay binding service by building one request object per operation and sending
 * it through NetService.asynConnect. Each NetRequest pairs the request with its response class,
 * and the caller's listener receives the outcome. The lifecycle methods are empty, so the init
 * calls made before each operation change nothing here. The static getVersionName reads the app's
 * version name from the PackageManager and falls back to a fixed value.
 */
package com.alibaba.wireless.pay.support;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pay.BindAlipayService;
import com.alibaba.wireless.pay.support.bind.request.BandAlipayBindRequest;
import com.alibaba.wireless.pay.support.bind.request.FindMemberByUserIdRequest;
import com.alibaba.wireless.pay.support.bind.request.UnBandAlipayBindRequest;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponse;
import com.alibaba.wireless.util.AppUtil;

public class BindAlipayServiceSupport implements BindAlipayService {
    private static final String TAG = "BindAlipayService";

    /**
     * No state is held, so init, lazyInit, stop, resume and destory do nothing, and the operations
     * below do not depend on them.
     */
    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void bindAlipay(String accountNo, NetDataListener netDataListener) {
        BandAlipayBindRequest bandAlipayBindRequest = new BandAlipayBindRequest();
        bandAlipayBindRequest.setAccountNo(accountNo);
        // The bind source is "Android " followed by the app version from AppUtil, so a version
        // name V gives "Android V".
        bandAlipayBindRequest.setBindFrom("Android " + AppUtil.getVersionName());
        NetService mNetService = ServiceManager.get(
                NetService.class);
        NetRequest mNetRequest = new NetRequest(bandAlipayBindRequest,
                BandAlipayBindResponse.class);
        // asynConnect is given the listener directly, and this method returns without waiting for
        // or inspecting the response.
        mNetService.asynConnect(mNetRequest, netDataListener);
    }

    @Override
    public void unbindAlipay(NetDataListener netDataListener) {
        // Unlike bind, no account number or other field is set on this request before it is sent.
        UnBandAlipayBindRequest unBandAlipayBindRequest = new UnBandAlipayBindRequest();
        NetService mNetService = ServiceManager.get(
                NetService.class);
        NetRequest mNetRequest = new NetRequest(unBandAlipayBindRequest,
                UnBandAlipayBindResponse.class);
        mNetService.asynConnect(mNetRequest, netDataListener);
    }

    @Override
    public void findMemberByUserId(NetDataListener nl) {
        FindMemberByUserIdRequest findMemberByUserIdRequest = new FindMemberByUserIdRequest();

        NetService mNetService = ServiceManager.get(
                NetService.class);
        NetRequest mNetRequest = new NetRequest(findMemberByUserIdRequest,
                FindMemberByUserIdResponse.class);
        mNetService.asynConnect(mNetRequest, nl);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
            return "6.0.0.0";
        }
    }
}
