/*
 * Asks the server, through ShareRequestApi, whether a popup should follow a share, using the scene
 * and businessId held in static fields. When the answer carries a URL, it opens that URL as a
 * webview popup layer through AliPopLayerUtil. Both fields are cleared once a response arrives, so
 * they must be set again for each share.
 */
package com.alibaba.wireless.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.mtop.ShowPoplayerResponseData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.RequestListener;

/**
 * 用于判断分享后是否需要弹出poplayer
 */
public class SharePoplayerUtil {
    /**
     * Public static state read by isShowPoplayer; a null value is sent as an empty string.
     */
    public static String businessId;
    public static String scene;

    /**
     * 是否展示弹窗
     */
    public static void isShowPoplayer(){
        // Without a scene no request is made, and the fields keep their values.
        if(TextUtils.isEmpty(scene)){
            return;
        }
        //如果businessId 为空，默认置为"";
        if(businessId == null){
            businessId = "";
        }

        ShareRequestApi.requestShowPoplayer(businessId, scene, new RequestListener<ShowPoplayerResponseData>() {
            @Override
            public void onUIDataArrive(Object source, ShowPoplayerResponseData data) {
                if(data != null && data.isSuccess() && data.isShow() && !TextUtils.isEmpty(data.getUrl())){
                    //判断是否拼接问号，即是否已存在？
                    String url = data.getUrl();
                    StringBuilder sb = new StringBuilder(url);
                    // Appends "?" when the URL has no query yet, otherwise "&" unless it already
                    // ends with "?" or "&".
                    if(!TextUtils.isEmpty(url) && !url.contains("?")){
                        sb.append("?");
                    } else if(!TextUtils.isEmpty(url) && !url.endsWith("?") && !url.endsWith("&")){
                        sb.append("&");
                    }

                    String showUrl = sb.append("scene=").append(scene).append("&")
                            .append("id=").append(businessId)
                            .append("&type=").append("share").toString();
                    showPoplayer(showUrl);
                }

                //请求结束后，重置businessId和scene
                businessId = null;
                scene = null;
            }

            @Override
            public void onSessionInvalid() {

            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }
        });
    }

    private static void showPoplayer(String url){
        // Wraps the URL in a webview popup-layer scheme and sends it with the application context
        // and empty params.
        JSONObject params = new JSONObject();
        params.put("url",url);
        params.put("type","webview");
        String poplayerUriStr = AliPopLayerUtil.toPopLayerScheme(params.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), poplayerUriStr, "");
    }
}
