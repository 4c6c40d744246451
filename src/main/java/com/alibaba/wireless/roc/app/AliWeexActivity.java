/*
 * Hosts a Weex page inside an AliWeexFragment that the base activity places in its container. It
 * remembers the launch URL and listens for render results from the fragment. On pause it reports a
 * four-part page SPM. When rendering fails, it passes the URL and error to WeexDegradeUtil. The
 * location-module, fragment-callback and most render-listener methods have empty bodies.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.wireless.roc.util.WeexDegradeUtil;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class AliWeexActivity extends AliWeexBaseActivity implements ILocationModule, AliWeexBaseFragment.AliWeexCallback, IWXRenderListener {

    private String originUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs initFragment, which either calls createFragment or reuses a
        // restored fragment. The check below relies on that having already happened.
        super.onCreate(savedInstanceState);
        // A fragment restored by the fragment manager was not made by createFragment, so it is
        // hooked up here.
        if (originUrl == null && mFragment instanceof AliWeexFragment && mFragment.getArguments() != null) {
            originUrl = mFragment.getArguments().getString("url");
            ((AliWeexFragment) mFragment).setRenderListener(this);
        }
        // A custom analytics event is logged on every creation, including recreation after
        // restore.
        UTLog.customEvent("AliWeexActivity_offline",new HashMap<String, String>());
    }

    @Override
    protected Fragment createFragment(Bundle bundle) {
        originUrl = bundle.getString("url");
        bundle.putString("url", originUrl);
        AliWeexFragment fragment = AliWeexFragment.newInstance(bundle);
        fragment.setRenderListener(this);
        return fragment;
    }

    @Override
    protected void onPause() {
        if(mFragment != null){
            if(mFragment instanceof AliWeexFragment){
                final AliWeexFragment weexFragment = (AliWeexFragment) mFragment;
                if(weexFragment != null){
                    StringBuilder sb = new StringBuilder();
                    String pageSpm = weexFragment.getPageSpm();
                    // Appending .0 groups guarantees at least four dot-separated parts, so
                    // split[i] never runs out. For example, a21.b7 becomes a21.b7.0.0.0.0, and the
                    // loop keeps a21.b7.0.0. A null pageSpm becomes the text null followed by the
                    // padding.
                    String spmc = pageSpm + ".0.0.0.0";
                    String[] split = spmc.split("\\.");
                    for(int i=0 ; i < 4 ; i++){
                        sb.append(split[i]);
                        if(i != 3){
                            sb.append(".");
                        }
                    }
                    String spmAPosition = sb.toString();
                    // The SPM is recorded before super.onPause, while the fragment still holds the
                    // SPM from its latest page config.
                    SpmManager.getInstance().addSpmCnt(spmAPosition, "weex");
                }
            }
        }

        super.onPause();
    }

    @Override
    public void onUrlConfigNoData() {

    }

    @Override
    public void onMergeJsbridgeFailed() {

    }

    @Override
    public void replace(String url) {

    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        // originUrl is whatever createFragment or the restore path in onCreate stored.
        WeexDegradeUtil.autoDegrade(originUrl,AliWeexActivity.this,errCode,msg);
    }

    @Override
    public void reload(boolean isForceRefresh){
        if(mFragment != null){
            if(mFragment instanceof  AliWeexFragment){
                ((AliWeexFragment) mFragment).reload(isForceRefresh);
            }
        }
    }
}
