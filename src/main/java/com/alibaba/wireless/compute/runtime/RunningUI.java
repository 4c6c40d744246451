/*
 * Tracks one pop-up or touch UI opened for a ComputeNode and relays its lifecycle: show results go
 * back to the bridge callback, "DiscountFinish" messages go on to the node's script, and closing
 * this UI removes it from the node. The ShowUIEvent handle in UIHandler starts as a placeholder
 * holding only the URL and is replaced by the event from onShow; isSame compares incoming events
 * with it by container and URL.
 */
package com.alibaba.wireless.compute.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.runtime.ui.AliPopLayerUtil;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.MapUtil;

public class RunningUI {

    /**
     * Set only by ShowPoplayer, so finish closes something only for pop-ups; ShowTouch and the
     * close methods create their own utilities.
     */
    private AliPopLayerUtil util;

    private ComputeNode mComputeNode;
    
    public RunningUI(ComputeNode computeNode)
    {
        mComputeNode = computeNode;
    }

    private ShowUIEvent UIHandler;
    public void ShowPoplayer(final String url, final WVCallBackContext callback)
    {

        //创建url 等相关信息.
        JSONObject json = new JSONObject() ;
        // A URL containing "weex=true" is sent as a weex page under weexUrl; any other URL is sent
        // as a webview page under url.
        if (url.contains("weex=true")){
            json.put("weexUrl",""+url );
            json.put("type","weex");
        }else {
            json.put("url",url);
            json.put("type","webview");
        }
        util = new AliPopLayerUtil();
        util.checkParams(json,url);

        UIHandler = new ShowUIEvent() ;

        String param = util.toPopLayerScheme(json.toJSONString());
        UIHandler.setUrl(url);
        util.sendPop(AppUtil.getApplication(), param, "", new ShowUICallBack() {
            @Override
            public void onShow(ShowUIEvent event) {
                // Replaces the placeholder; a null event replaces it too, and the caller then gets
                // the "UIEvent null" error.
                UIHandler = event;
                if (UIHandler != null) {
                    callback.success(UIHandler.toString());
                } else {
                    callback.error("UIEvent null");
                }
            }

            @Override
            public void onMessage(ShowUIEvent event) {
                onDiscountFinish(event);
            }

            @Override
            public void onClose(ShowUIEvent event) {

                doClose(event);
            }

        });

    }

    public void finish() {
        if (util != null) {
            util.finish();
        }
    }

    private boolean isSame(ShowUIEvent event)
    {
        if (UIHandler == null){
            return false;
        }

        // Events whose container and URL do not both match are ignored by doClose and
        // onDiscountFinish, so events from other UIs do not affect this one.
        if ( event.getContainer().equals(UIHandler.getContainer()) && event.getUrl()
                .equals(UIHandler.getUrl()))
        {
            return true;
        }

        return false;
    }

    private void doClose(ShowUIEvent event)
    {
        if (isSame(event)){
            mComputeNode.removeRunningUI(RunningUI.this);
        }
    }

    public void ShowTouch(final String url, final  WVCallBackContext callback) {

        AliPopLayerUtil newUtil = new AliPopLayerUtil();
        UIHandler = new ShowUIEvent() ;
        UIHandler.setUrl(url);
        newUtil.showTouch(url, -2, new ShowUICallBack() {
            @Override
            public void onShow(ShowUIEvent event) {
                UIHandler = event;
                if (UIHandler != null) {
                    callback.success(UIHandler.toString());
                } else {
                    callback.error("UIEvent null");
                }
            }

            @Override
            public void onMessage(ShowUIEvent event) {
                onDiscountFinish(event);
            }

            @Override
            public void onClose(ShowUIEvent event) {
                doClose(event);
            }
        });

    }

    private void onDiscountFinish(ShowUIEvent event) {

        if (!isSame(event)){
            return;
        }

        String DiscountFinish = "DiscountFinish";
        if (MapUtil.isEmpty(event.getParams())) {
            return;
        }
        // Forwarded only when params has DiscountFinish equal to the string "true"; the whole
        // params map is sent as JSON under the action DiscountFinish, tagged with the current
        // scene.
        if ("true".equals(event.getParams().get(DiscountFinish))) {
            mComputeNode.sendMessage(DiscountFinish,JSON.toJSONString(event.getParams()));
        }
    }

    public void closePoplayer(WVCallBackContext callback) {
        AliPopLayerUtil newUtil = new AliPopLayerUtil();
        // The handle is serialised to JSON to identify the pop-up to close, and success is
        // reported right after the request, without waiting.
        newUtil.closePop(JSON.toJSONString(UIHandler));
        callback.success();
    }

    public void closeTouch(WVCallBackContext callback) {

        AliPopLayerUtil newUtil = new AliPopLayerUtil();
        // The touch view to close is identified by the handler's container.
        newUtil.closeTouch(UIHandler.getContainer());
        callback.success();
    }

    public ShowUIEvent getUIHandler() {
        return UIHandler;
    }

    private void copyHandler(ShowUIEvent event)
    {
    }

    public void setUIHandler(ShowUIEvent handler)
    {
        UIHandler = handler;
    }

}
