/*
 * Turns a click whose argument is an mtop-scheme URI into an asynchronous network request, and on
 * success navigates to a link taken from the response. handleEvent takes the URI from a string or
 * from the first list element, and only the mtop scheme reaches sendRequest. Other schemes, empty
 * input and parse failures do nothing. sendRequest maps the URI host to the API name and every
 * query parameter to a request parameter. The listener then reads the response's data object and
 * opens its url or linkUrl.
 */
package com.alibaba.wireless.roc.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 对自定义的click event进行处理
 */
public class CustomClickEventHandler extends AbsDinamicEventHandler {
    public CustomClickEventHandler() {
    }

    @Override
    public void prepareBindEvent(View view, Object eventExpressionData, Object senderComponentData) {
        super.prepareBindEvent(view,eventExpressionData,senderComponentData);
    }

    @Override
    public void handleEvent(View view, Object eventExpressionData) {
        super.handleEvent(view,eventExpressionData);
    }
    @Override
    public void handleEvent(View view, String eventName, Object eventExtraData, Object arg, Object dinamicContext) {
        super.handleEvent(view, eventName, eventExtraData, arg, dinamicContext);
        if (eventExtraData == null) {return;}

        // Stays empty for other extra types; parsing an empty string yields no scheme, so no
        // request is sent.
        String url = "";
        if(eventExtraData instanceof String) {
            url = eventExtraData.toString();
        }else if(eventExtraData instanceof List) {
            List urlList = (List) eventExtraData;
            if(urlList.size() > 0) {
                url = urlList.get(0).toString();
            }
        }

        try {
            Uri parse = Uri.parse(url);
            if("mtop".equals(parse.getScheme())) {
                sendRequest(parse);
            }
        } catch (Exception e) {
        }
    }

    // 取得有muban protocol之 stream data
    private void sendRequest(Uri uri){
        NetService service = ServiceManager.get(NetService.class);
        AliWeexMtopApi aliWeexMtopApi = new AliWeexMtopApi();
        // 直接進行參數解析轉換
        aliWeexMtopApi.API_NAME = uri.getHost();
        aliWeexMtopApi.NEED_ECODE = true;
        aliWeexMtopApi.NEED_SESSION = true;
        // Each query key is copied with its first value, and the key version is also written into
        // VERSION, so it travels both as a parameter and as the API version. For example, host a.b
        // with query version=1.0&id=7 calls API a.b at version 1.0 with parameters version and id.
        Set<String> paramSet = uri.getQueryParameterNames();
        for(String k : paramSet) {
            aliWeexMtopApi.put(k, uri.getQueryParameter(k));
            if("version".equals(k)) {
                aliWeexMtopApi.VERSION = uri.getQueryParameter(k);
            }
        }
        service.asynConnect(new NetRequest(aliWeexMtopApi, Map.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult != null && netResult.isApiSuccess()) {
                    // The response bytes are decoded with the platform default charset before
                    // parsing. A missing or empty data object means no navigation happens, and any
                    // parse failure is swallowed.
                    try {
                        // 解析顯示
                        JSONObject datas = JSONObject.parseObject(new String(netResult.getBytedata()));
                        if(datas != null) {
                            JSONObject d = datas.getJSONObject("data");
                            if(d != null && !d.isEmpty()) {
                                String targetUrl = "";
                                // url takes priority over linkUrl when both are non-empty.
                                if(!TextUtils.isEmpty(d.getString("url"))) {
                                    targetUrl = d.getString("url");
                                }else if(!TextUtils.isEmpty(d.getString("linkUrl"))) {
                                    targetUrl = d.getString("linkUrl");
                                }
                                Nav.from(null).to(Uri.parse(targetUrl));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }
}
