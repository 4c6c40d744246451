/*
 * Static helpers, each building one request object, filling its fields and sending it through a
 * new AliApiProxy. The proxy is given the response class to decode into and the caller's listener
 * to notify. Nothing is shared between calls, so each helper can be called on its own in any
 * order.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.share.CustomStyleCenter;

/**
 * 分享模块
 */
public class ShareRequestApi {

    /**
     * 解析分享口令接口<br/>
     */
    public static void requestParseZhiToken(String token, NetDataListener listener) {
        // The short form always parses as a text token, because it passes false for the image
        // flag.
        requestParseZhiToken(token, false, listener);
    }

    /**
     * 解析分享口令接口<br/>
     * @param bImgToken   true:图片口令
     */
    public static void requestParseZhiToken(String token, boolean bImgToken, NetDataListener listener) {
        MtopAlibabaChinaActivitySharetokenParseRequest request = new MtopAlibabaChinaActivitySharetokenParseRequest();
        request.setToken(token);
        // For example, requestParseZhiToken(t, true, l) sends channel "image-token", and the
        // one-argument form sends "text-token".
        request.setChannel(bImgToken ? "image-token" : "text-token");
        // A fresh proxy per call; the result arrives later through the listener, not as a return
        // value.
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, MtopAlibabaChinaActivitySharetokenParseResponse.class, listener);
    }

    ///校验 1688 的token
    public static void requestAli1688Token(String token, NetDataListener listener) {
        // Only the token is set; the endpoint and flags keep SharetokenValidRequest's defaults.
        SharetokenValidRequest request = new SharetokenValidRequest();
        request.setToken(token);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, SharetokenValidResponse.class, listener);
    }

    public static void requestOfferTemplate(String offerId, NetDataListener listener) {
        OfferTemplateRequest request = new OfferTemplateRequest();
        request.setCid("wirelessShareTemplet:wirelessShareTemplet");
        request.setMethodName("execute");
        JSONObject jsonObject = new JSONObject();
        // For offerId "123", params becomes the JSON text {"offerId":"123"}.
        jsonObject.put("offerId",offerId);
        request.setParams(jsonObject.toString());
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, OfferTemplateResponse.class, listener);
    }

    public static void requestOfferTemplateOption(String offerId, NetDataListener listener) {
        OfferTemplateOptionRequest request = new OfferTemplateOptionRequest();
        request.setOfferId(offerId);
        // Scene is read from the singleton when this runs, so a later change there does not affect
        // requests already built.
        request.setScene(CustomStyleCenter.getInstance().scene);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, OfferTemplateOptionResponse.class, listener);
    }

    public static void requestShowPoplayer(String businessId ,String scene, NetDataListener listener) {
        ShowPoplayerRequest request = new ShowPoplayerRequest();
        request.setCid("crmShowActivityPoplayerAfterShareService:crmShowActivityPoplayerAfterShareService");
        request.setMethodName("execute");
        JSONObject jsonObject = new JSONObject();
        // type is always "share"; only scene and id vary. For example, id "42" and scene "offer"
        // produce an object with those three keys.
        jsonObject.put("type", "share");
        jsonObject.put("scene", scene);
        jsonObject.put("id", businessId);
        request.setParams(jsonObject.toString());
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, ShowPoplayerResponse.class, listener);
    }
}
