/*
 * Shows one pop-up, either as a broadcast pop layer or through the touch UI, and keeps the
 * ShowUIEvent that identifies it so it can later be matched or closed. Before a show event
 * arrives, that handle is a placeholder holding only the URL; each onShow replaces it with the
 * real event. Caller callbacks are wrapped so the handle is updated first and the event is then
 * passed on unchanged.
 */
package com.alibaba.wireless.rehoboam.runtime.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.util.AppUtil;

public class RunningUI {
    /**
     * Set at the start of each show call and replaced on each onShow; both close methods and
     * isSame read it.
     */
    private ShowUIEvent UIHandler;
    /**
     * Only the latest broadcast helper is kept, so finish unregisters the one from the most recent
     * showPoplayer.
     */
    private AliPopLayerUtil util;

    public void showPoplayer(String url, final ShowUICallBack callback) {
        JSONObject paramJSON = new JSONObject();
        // A URL containing "weex=true" is sent as weexUrl with type weex; any other as url with
        // type webview. checkParams can still overwrite type from the URL's query.
        if (url.contains("weex=true")) {//用字段判断是否为weex
            paramJSON.put("weexUrl", "" + url);
            paramJSON.put("type", "weex");
        } else {
            paramJSON.put("url", url);
            paramJSON.put("type", "webview");
        }
        util = new AliPopLayerUtil();
        util.checkParams(paramJSON, url);
        UIHandler = new ShowUIEvent();
        String param = util.toPopLayerScheme(paramJSON.toJSONString());
        UIHandler.setUrl(url);
        // Uses the application context and empty params; the wrapper stores each shown event
        // before forwarding it.
        util.sendPop(AppUtil.getApplication(), param, "", new ShowUICallBack() {
            @Override
            public void onShow(ShowUIEvent event) {
                UIHandler = event;
                callback.onShow(event);
            }

            @Override
            public void onMessage(ShowUIEvent event) {
                callback.onMessage(event);
            }

            @Override
            public void onClose(ShowUIEvent event) {
                callback.onClose(event);
            }
        });
    }

    public void finish() {
        if (util != null) {
            util.finish();
        }
    }

    /**
     * Matches on both container and URL; with the placeholder handle only the URL has been set.
     */
    public boolean isSame(ShowUIEvent showUIEvent) {
        if (UIHandler == null) {
            return false;
        }
        if (showUIEvent.getContainer().equals(UIHandler.getContainer())
                && showUIEvent.getUrl().equals(UIHandler.getUrl())) {
            return true;
        }
        return false;
    }

    public void showTouch(String url, final ShowUICallBack callback) {
        // Passes -2 as overTime.
        showTouch(url, -2, callback);
    }

    public void showTouch(final String url, final int overTime, final ShowUICallBack callback) {
        // A local helper is used here, so finish does not touch it; this path never registers with
        // EventBus.
        AliPopLayerUtil util = new AliPopLayerUtil();
        UIHandler = new ShowUIEvent();
        UIHandler.setUrl(url);
        util.showTouch(url, overTime, new ShowUICallBack() {
            @Override
            public void onShow(ShowUIEvent event) {
                UIHandler = event;
                callback.onShow(event);
            }

            @Override
            public void onMessage(ShowUIEvent event) {
                callback.onMessage(event);
            }

            @Override
            public void onClose(ShowUIEvent event) {
                callback.onClose(event);
            }
        });
    }

    /**
     * Serializes the whole stored event as JSON and sends it as the close broadcast's param; does
     * nothing before any show call.
     */
    public void closePoplayer() {
        if (UIHandler != null) {
            AliPopLayerUtil util = new AliPopLayerUtil();
            util.closePop(JSON.toJSONString(UIHandler));
        }
    }

    /**
     * Closes through InteractiveManager by the stored event's container.
     */
    public void closeTouch() {
        if (UIHandler != null) {
            AliPopLayerUtil util = new AliPopLayerUtil();
            util.closeTouch(UIHandler.getContainer());
        }
    }

    public ShowUIEvent getUIHandler() {
        return UIHandler;
    }

}
