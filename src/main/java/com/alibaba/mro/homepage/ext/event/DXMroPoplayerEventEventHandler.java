/*
 * Opens a webview pop layer for an H5 url when a DinamicX event fires, optionally requiring the
 * user to be logged in first. When login is required and the user is logged out, the handler
 * starts login and opens nothing, so the event must fire again after login.
 */
package com.alibaba.mro.homepage.ext.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 扩展事件打开poplayer,2个参数
 *
 * 参数1：需要打开的 H5 url
 * 参数2：是否需要登录，填写 'true','false'
 */
public class DXMroPoplayerEventEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_MROPOPLAYEREVENT = -7448984705576225140L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(args == null) {
            return;
        }


        // `args` needs at least two `String` entries; fewer, or other types, throw here.
        String url = (String) args[0];
        String loginRequired = (String) args[1];
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(loginRequired)){return;}

        // Only the exact string `"true"` requires login; any other non-empty value, such as
        // `"TRUE"`, opens the pop layer directly.
        if (loginRequired.equals("true")){
            if (AliMemberHelper.getService().isLogin()) {
                openPopLayer(url);
            }else {
                AliMemberHelper.getService().login(true);
            }
        } else {
            openPopLayer(url);
        }

    }

    private void openPopLayer(String h5Url){
        JSONObject popParams = new JSONObject();
        popParams.put("type", "webview");
        popParams.put("url", h5Url);
        // `{"type":"webview","url":h5Url}` is converted to a pop-layer scheme string before it is
        // sent.
        String schemePopParams = AliPopLayerUtil.toPopLayerScheme(popParams.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), schemePopParams , "");
    }
}
