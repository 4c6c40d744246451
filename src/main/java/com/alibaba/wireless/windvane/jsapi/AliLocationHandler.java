/*
 * Drives the web view's navigation from page script: loading a new URL after resetting the native
 * title bar, going back, and routing the hardware back key to the page. Title-bar changes travel
 * as EventModel objects posted on the default EventBus, each tagged with this plugin's web view.
 * Back-key capture works by registering this object as the web view's key listener in listenBack
 * and removing it in load and removeListenBack. While it is registered, onKey turns a back press
 * into a "NativeBack" notification to JavaScript.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.forwing.model.EventModel;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 控制webview的nav
 */
public class AliLocationHandler extends BaseAliWvApiPlugin implements View.OnKeyListener {

    public static final String ACTION_LISTENE_BACK = "listenBack";

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        if( !super.execute(action, params, wvCallBackContext) ){
            return false;
        }

        // Params are parsed before the action is matched, so malformed JSON fails every action.
        // Any throwable produces a bare error callback and a false return.
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            //加载url
            if( "load".equals(action) ){
                return load(jsonObject, wvCallBackContext);
            }else if( "back".equals(action) ){
                return back(wvCallBackContext);
            }else if( ACTION_LISTENE_BACK.equals(action) ){
                return listenBack(wvCallBackContext);
            }else if( "removeListenBack".equals(action) ){
                return removeListenBack(wvCallBackContext);
            }
        }catch(Throwable e){

            wvCallBackContext.error();
        }

        return false;
    }

    /**
     * Resets the old page's native state before navigating: back listening is turned off, the
     * right and more items are cleared, and the bar returns to an empty title with dark text on
     * white. This keeps the new page from inheriting the old bar.
     */
    private boolean load(JSONObject jsonObject, WVCallBackContext wvCallBackContext){
        String url = jsonObject.getString("url");

        JSONObject listenBackJson = new JSONObject();
        listenBackJson.put("isListen", false);
        listenBackBtn(listenBackJson, wvCallBackContext);
        ((AliWebView)mWebView).setOnKeyListener(null);


        EventModel rightItemModel = new EventModel("clearRightItem", jsonObject.toString());
        rightItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(rightItemModel);

        EventModel moreItemModel = new EventModel("clearMoreItem", jsonObject.toString());
        moreItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(moreItemModel);

        JSONObject inner = new JSONObject();
        inner.put("title", "");
        inner.put("titleColor", "#333333");
        inner.put("backgroundColor", "#FFFFFF");
        AliNavBarHandler.setBaseInfo_(inner,mWebView);

        mWebView.loadUrl(url);
        JSAPIUtil.callbackSucess(wvCallBackContext,null);
        return true;
    }

    /**
     * When the web view cannot go back, the hosting activity is finished instead, unless it is
     * already finishing, and a back event is tracked. A context that is not an activity is left
     * alone.
     */
    private boolean back(WVCallBackContext wvCallBackContext){
        boolean result = mWebView.back();
        if (!result){
            if (mContext instanceof Activity) {
                Activity activy = (Activity) mContext;
                if (!activy.isFinishing()) {
                    activy.finish();
                    HashMap<String, String> maps = new HashMap(1);
                    DataTrack.getInstance().customEvent("", "amug_back", maps);
                }
            }
        }
        JSAPIUtil.callbackSucess(wvCallBackContext,null);
        return true;
    }

    private boolean listenBack(WVCallBackContext wvCallBackContext){
        ((AliWebView)mWebView).setOnKeyListener(this);
        JSONObject listenBackJson = new JSONObject();
        listenBackJson.put("isListen", true);
        listenBackBtn(listenBackJson, wvCallBackContext);
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.setSuccess(true);
        JSAPIUtil.callbackSucess(wvCallBackContext,null);
        return true;
    }

    private boolean removeListenBack(WVCallBackContext wvCallBackContext){
        JSONObject listenBackJson = new JSONObject();
        listenBackJson.put("isListen", false);
        listenBackBtn(listenBackJson, wvCallBackContext);
        ((AliWebView)mWebView).setOnKeyListener(null);
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.setSuccess(true);
        wvCallBackContext.success(result.toTrimString());
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of a back press is consumed. Key-up and all other keys return
        // false and go on to normal handling.
        if( event.getAction() == KeyEvent.ACTION_DOWN ){
            if( keyCode == KeyEvent.KEYCODE_BACK ){
                WVStandardEventCenter.postNotificationToJS(mWebView,"NativeBack",null);
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the title-bar subscriber whether the page is listening for back, through the isListen
     * flag.
     */
    private void listenBackBtn(JSONObject paramJson, WVCallBackContext wvCallBackContext){
        EventModel moreItemModel = new EventModel("listenBack", paramJson.toJSONString());
        moreItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(moreItemModel);
    }
}
