/*
 * Keeps weak references to open pop-layer views, keyed by each view's toString(), and closes one
 * when a close broadcast names it. getInstance creates the singleton, whose constructor registers
 * the close receiver and the WVDiscount plugin class. A received broadcast's param extra is parsed
 * as JSON and its container value looked up in the map; the entry is removed, and a live web view
 * is closed and tracked while a weex view is only closed. A view must be added with addWebView
 * before a close broadcast can find it.
 */
package com.alibaba.wireless.divine_interaction.poplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.DiscountApiPlugin;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWebView;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWeexView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PopManager {

    //monitor pop
    public static String CLOSE_POP = "com.alibaba.poplayer.PopLayer.action.close";

    public static PopManager INSTANCE;

    /**
     * Weak references let a discarded view be collected even when removeWebView is never called;
     * the stale entry itself stays until a close broadcast or removeWebView names its key.
     */
    private HashMap<String,WeakReference<PopLayerBaseView>> popViewRefs = new HashMap<>();
    /**
     * synchronized so that two first calls cannot build two managers, each of which would register
     * its own receiver.
     */
    public synchronized static PopManager getInstance(){
        if(null==INSTANCE){
            INSTANCE=new PopManager();
        }
        return INSTANCE;
    }

    private PopManager(){
        // init runs inside the constructor, so each further call to init registers another
        // receiver.
        init();
        WVPluginManager.registerPlugin("WVDiscount",DiscountApiPlugin.class);
    }

    public void init(){
        //监听 close pop
        IntentFilter mIntentFilter;
        mIntentFilter = new IntentFilter(CLOSE_POP);
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, final Intent intent) {
                // The work is reposted through Handler_ instead of being done inside onReceive.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String param = intent.getStringExtra("param");
                        // param must be JSON object text whose container value is the toString() a
                        // view was added under.
                        JSONObject jo = JSON.parseObject(param);
                        String container = jo.getString("container");
                        final WeakReference<PopLayerBaseView> templateWeakReference = popViewRefs.get(container);

                        // The entry is removed before any checks, so a container is handled at
                        // most once and a dead reference is cleared as well.
                        popViewRefs.remove(container);
                        if (null != templateWeakReference && templateWeakReference.get() != null) {
                            if(templateWeakReference.get() instanceof PopLayerWebView) {
                                PopLayerWebView theWebView = (PopLayerWebView) templateWeakReference.get();
                                HuDongPopRequest parentPopRequest = null;
                                if (null != theWebView) {
                                    parentPopRequest = (HuDongPopRequest) theWebView.getPopRequest();
                                }
                                BaseConfigItem baseConfigItem = HuDongPopRequest.getConfigFromRequest(parentPopRequest);
                                if (null == theWebView) {
                                    return;
                                }
                                String requestUUID = "";
                                if (null != theWebView) {
                                    requestUUID = theWebView.getUUID();
                                }

                                // With no inner web view left, nothing is closed or tracked.
                                if (theWebView.getWebView() == null) {
                                    return;
                                }

                                theWebView.close();
                                PopLayerLog.Logi("PopLayerWVPlugin.jsClose.success");

                                // send userTrack
                                Map<String, String> map = new HashMap<>();
                                map.put("webviewJsBridgeInvoke", "close");
                                //webview uuid
                                map.put("uuid", requestUUID);
                                // Tracking records the close as a webJSBridge action with the
                                // attached activity name, or an empty name without a request, plus
                                // the uuid read before close().
                                UserTrackManager.instance().trackAction("webJSBridge", theWebView.getPopRequest() != null ? theWebView.getPopRequest().getAttachActivityName() : "", baseConfigItem, map);
                            }else if(templateWeakReference.get() instanceof  PopLayerWeexView){
                                ((PopLayerWeexView) templateWeakReference.get()).close();
                            }
                        }
                    }
                });
            }
        };
        // Registered with the application's LocalBroadcastManager, so delivery is in-process and
        // not tied to any activity.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(mBroadcastReceiver, mIntentFilter);
    }



    public void addWebView(PopLayerBaseView webView) {
        WeakReference<PopLayerBaseView> templateWeakReference=new WeakReference<>(webView);
        // This toString() is the value a close broadcast must send as container; adding a view
        // whose string equals an earlier key replaces that reference.
        popViewRefs.put(webView.toString(),templateWeakReference);
    }

    public void removeWebView(PopLayerBaseView webView) {
        WeakReference<PopLayerBaseView> templateWeakReference=new WeakReference<>(webView);
        // Only the map entry is dropped; the view itself is not closed.
        if (popViewRefs.containsKey(webView.toString())) {
            popViewRefs.remove(webView.toString());
        }
    }
}
