/*
 * Lets page script control the native navigation bar of the hosting web view: title, colors,
 * background, right and more menu items, menu display and status-bar style, plus a query for the
 * status-bar height. Apart from the height query, the actions work by posting EventModel objects
 * on the default EventBus, each carrying the action's JSON and this plugin's web view. The page is
 * answered with success right after posting, without waiting for any result from a subscriber.
 * setBaseInfo_ is static so other handlers can use it; the location handler calls it to reset the
 * bar before loading a URL.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.content.res.Resources;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.windvane.forwing.model.EventModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制webview的nav
 */
public class AliNavBarHandler extends BaseAliWvApiPlugin {

    /**
     * These strings serve both as bridge action names and as the event names posted on the bus.
     */
    public static final String ACTION_SHOW_MENU_ITEM = "showMenuItems";
    public static final String ACTION_SET_MORE_ITEM  = "setMoreItem";
    public static final String ACTION_SET_RIGHT_ITEM = "setRightItem";
    public static final String ACTION_CLEAR_MORE_ITEM  = "clearMoreItem";
    public static final String ACTION_CLEAR_RIGHT_ITEM = "clearRightItem";

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        if( !super.execute(action, params, wvCallBackContext) ){
            return false;
        }

        // Parsing happens before dispatch, so bad JSON fails even actions that ignore params. Any
        // throwable ends in a bare error callback and a false return, and so does an unknown
        // action.
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            if( "setBaseInfo".equals(action) ){
                return setBaseInfo(jsonObject, wvCallBackContext);
            }else if( ACTION_SET_RIGHT_ITEM.equals(action) ){
                return setRightItem(jsonObject, wvCallBackContext);
            }else if( ACTION_SET_MORE_ITEM.equals(action) ){
                return setMoreItem(jsonObject, wvCallBackContext);
            }else if( ACTION_CLEAR_MORE_ITEM.equals(action) ){
                return clearMoreItem(jsonObject, wvCallBackContext);
            }else if( ACTION_CLEAR_RIGHT_ITEM.equals(action) ){
                return clearRightItem(jsonObject, wvCallBackContext);
            }else if( "setStatusBarStyle".equals(action) ){
                return setStatusBarStyle(jsonObject, wvCallBackContext);
            }else if( "getStatusBarHeight".equals(action) ){
                return getStatusBarHeight(jsonObject, wvCallBackContext);
            }else if( ACTION_SHOW_MENU_ITEM.equals(action) ){
                return showMenuItems(jsonObject, wvCallBackContext);
            }
        }catch(Throwable e){

            wvCallBackContext.error();
        }

        return false;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. An id of 0 means the resource
     * was not found, and the page then gets a failure with no data. Otherwise the height is
     * returned in pixels.
     */
    private boolean getStatusBarHeight(JSONObject paramJSONObject,WVCallBackContext wvCallBackContext) {

        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        if( resourceId > 0 ){

            int height = resources.getDimensionPixelSize(resourceId);

            Map<String, Object> resultMap = new HashMap<String,Object>();
            resultMap.put("statusBarHeight", height);
            JSAPIUtil.callbackSucess(wvCallBackContext,resultMap);
        }else{
            JSAPIUtil.callbackfail(wvCallBackContext,null);
        }
        return true;
    }

    /**
     * Forwards the params unchanged under the event name "setStyleStandard", which differs from
     * the action name.
     */
    private boolean setStatusBarStyle(JSONObject paramJSONObject,WVCallBackContext wvCallBackContext) {

        EventModel moreItemModel = new EventModel("setStyleStandard", paramJSONObject.toJSONString());
        moreItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(moreItemModel);

        JSAPIUtil.callbackSucess(wvCallBackContext,null);

        return true;
    }

    private boolean setBaseInfo(JSONObject paramJSONObject,WVCallBackContext wvCallBackContext) {

        // A web view whose class simple name is AliPopWebView gets no bar changes, but the page
        // still receives success.
        if( !"AliPopWebView".equals(mWebView.getClass().getSimpleName()) ){
            setBaseInfo_(paramJSONObject, mWebView);
        }

        JSAPIUtil.callbackSucess(wvCallBackContext,null);

        return true;
    }

    /**
     * Posts one event per non-empty field, each carrying {"data": value}. The same JSON object is
     * reused, so each event's string is taken before the next put overwrites data. A background
     * color takes precedence over a background image, which is sent only when no color is given.
     * Example: title "Home" with backgroundColor "#FFF" posts setLabel and then
     * setBackgroundColor, and an absent titleColor posts nothing for that field.
     */
    public static void setBaseInfo_(JSONObject paramJSONObject,IWVWebView iwvWebView) {

        String title = paramJSONObject.getString("title");
        String titleImageUrl = paramJSONObject.getString("titleImageUrl");
        String titleColor = paramJSONObject.getString("titleColor");
        String backgroundColor = paramJSONObject.getString("backgroundColor");
        String backgroundImageUrl = paramJSONObject.getString("backgroundImageUrl");

        JSONObject innerJSONObject = new JSONObject();
        if( !TextUtils.isEmpty(title) ){

            innerJSONObject.put("data", title);

            EventModel moreItemModel = new EventModel("setLabel", innerJSONObject.toJSONString());
            moreItemModel.setIWVWebView(iwvWebView);
            EventBus.getDefault().post(moreItemModel);
        }

        if( !TextUtils.isEmpty(titleImageUrl) ){

            innerJSONObject.put("data", titleImageUrl);

            EventModel moreItemModel = new EventModel("setImage", innerJSONObject.toJSONString());
            moreItemModel.setIWVWebView(iwvWebView);
            EventBus.getDefault().post(moreItemModel);
        }

        if( !TextUtils.isEmpty(titleColor) ){

            innerJSONObject.put("data", titleColor);

            EventModel moreItemModel = new EventModel("setLabelColor", innerJSONObject.toJSONString());
            moreItemModel.setIWVWebView(iwvWebView);
            EventBus.getDefault().post(moreItemModel);
        }

        if( !TextUtils.isEmpty(backgroundColor) ){

            innerJSONObject.put("data", backgroundColor);

            EventModel moreItemModel = new EventModel("setBackgroundColor", innerJSONObject.toJSONString());
            moreItemModel.setIWVWebView(iwvWebView);
            EventBus.getDefault().post(moreItemModel);
        }else if( !TextUtils.isEmpty(backgroundImageUrl) ){

            innerJSONObject.put("data", backgroundImageUrl);

            EventModel moreItemModel = new EventModel("setBackgroundImage", innerJSONObject.toJSONString());
            moreItemModel.setIWVWebView(iwvWebView);
            EventBus.getDefault().post(moreItemModel);
        }
    }

    /**
     * The whole params object becomes the event body unchanged. The more-item, menu and clear
     * handlers below follow the same pattern and differ only in event name.
     */
    private boolean setRightItem(JSONObject jsonObj,WVCallBackContext wvCallBackContext) {

        EventModel moreItemModel = new EventModel("setRightItem", jsonObj.toJSONString());
        moreItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(moreItemModel);
        JSAPIUtil.callbackSucess(wvCallBackContext,null);
        return true;
    }

    private boolean setMoreItem(JSONObject jsonObj,WVCallBackContext wvCallBackContext) {

        EventModel moreItemModel = new EventModel("setMoreItem", jsonObj.toJSONString());
        moreItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(moreItemModel);
        JSAPIUtil.callbackSucess(wvCallBackContext,null);
        return true;
    }

    private boolean showMenuItems(JSONObject jsonObj,WVCallBackContext wvCallBackContext) {

        EventModel moreItemModel = new EventModel("showMenuItems", jsonObj.toJSONString());
        moreItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(moreItemModel);
        JSAPIUtil.callbackSucess(wvCallBackContext,null);
        return true;
    }

    private boolean clearMoreItem(JSONObject jsonObj,WVCallBackContext wvCallBackContext) {

        EventModel moreItemModel = new EventModel("clearMoreItem", jsonObj.toJSONString());
        moreItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(moreItemModel);
        JSAPIUtil.callbackSucess(wvCallBackContext,null);
        return true;
    }

    /**
     * The location handler's load also posts clearRightItem and clearMoreItem, using the page's
     * load params. A subscriber therefore receives these events from both paths.
     */
    private boolean clearRightItem(JSONObject jsonObj,WVCallBackContext wvCallBackContext) {

        EventModel moreItemModel = new EventModel("clearRightItem", jsonObj.toJSONString());
        moreItemModel.setIWVWebView(mWebView);
        EventBus.getDefault().post(moreItemModel);
        JSAPIUtil.callbackSucess(wvCallBackContext,null);
        return true;
    }
}
