/*
 * Presenter for roc pages built on AirPresenter. The constructor creates one AliWXAppMonitor and
 * shares it between the performance processor and a RocDataXProcessor, so protocol handling and
 * stage timing report to the same monitor. onArgsInit reads the "__rocid__" service id and lets
 * the processor derive the page URL. The presenter keeps at most one first-screen data request,
 * destroying the old one when it creates a new one or is destroyed. On degrade it clears synced
 * data for the current page identity.
 */
package com.alibaba.wireless.weex.bundle.roc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.air.AirPresenter;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.network.CommonPreloadRequest;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.alibaba.wireless.weex.network.PreloadDataBlockRequest;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

public class RocPresenter extends AirPresenter {

    private String serviceId;
    /**
     * True only while creating the first data request; it is passed into that request and then set
     * to false.
     */
    private boolean firstSetDataRequest = true;
    private PreloadDataBlockRequest mPreDataRequest;

    private AliWXAppMonitor mAppMonitor;
    private RocPormanceProcessor mPormanceProcessor;
    private IWeexProtocolProcessor mProcessor;

    public RocPresenter(Context context, IWeexView view, IWeexDegrade degrade) {
        super(context, view, degrade);
        mAppMonitor = new AliWXAppMonitor();
        mPormanceProcessor = new RocPormanceProcessor(mAppMonitor);
        mProcessor = new RocDataXProcessor(this, mAppMonitor);
    }

    @Override
    public void onArgsInit(Bundle args) {
        if (args != null) {
            // serviceId stays null when args is null, but the processor still receives the null
            // args.
            serviceId = args.getString("__rocid__");
        }
        mProcessor.onProtocolArgsInit(args);
        setUrl(mProcessor.getUrl());
    }

    /**
     * All three inherited URL fields are given the same value.
     */
    private void setUrl(String url) {
        this.weexUrl = url;
        this.bundleUrl = weexUrl;
        this.url = url;
    }

    @Override
    public void onWeexDegrade(boolean degrade, String extra, String showCode, String msg) {
        super.onWeexDegrade(degrade, extra, showCode, msg);
        if (mProcessor != null && mProcessor instanceof RocDataXProcessor) {
            RocDataXProcessor dataxProcessor = (RocDataXProcessor) mProcessor;
            String identity = dataxProcessor.getIdentity(dataxProcessor.pageId);
            // Sends a dsyncClearData command keyed by the identity the processor derives from its
            // pageId.
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncClearData/" + identity), null);
        }
    }

    @Override
    public void renderByProcessor(String uri, boolean atAny, IWeexProtocolProcessor.IWeexProcessorCallback callback) {
        // The URL fields are updated before rendering so they match the uri being rendered.
        setUrl(uri);
        mProcessor.renderByProtocol(uri, atAny, callback);
    }

    @Override
    public void createFsDataRequest(String url, IPreloadRequest.OnFsDataFaildCallback onFsDataFaildCallback) {
        // The previous request is destroyed before it is replaced.
        if (mPreDataRequest != null) {
            mPreDataRequest.onDestory();
        }
        PreloadDataBlockRequest request = new PreloadDataBlockRequest(url, serviceId, firstSetDataRequest);
        request.onCreate();
        mPreDataRequest = request;
        mPreDataRequest.callback = onFsDataFaildCallback;
        firstSetDataRequest = false;
    }

    @Override
    public IPerformanceProcessor getPerformanceProcessor() {
        return mPormanceProcessor;
    }

    @Override
    public CommonPreloadRequest getFsDataPreload() {
        return mPreDataRequest;
    }

    @Override
    public IWeexProtocolProcessor getProcessor() {
        return mProcessor;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPreDataRequest != null && this.mPreDataRequest instanceof PreloadDataBlockRequest) {
            mPreDataRequest.onDestory();
        }
    }
}
