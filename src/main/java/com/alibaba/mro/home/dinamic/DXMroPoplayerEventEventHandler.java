/*
 * Handles a DinamicX event that opens a URL as a webview pop layer, with an option to allow this
 * only for logged-in users.
 */
package com.alibaba.mro.home.dinamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXMroPoplayerEventEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_MROPOPLAYEREVENT = -7448984705576225140L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, final DXRuntimeContext context) {
        if (args == null) {
            return;
        }
        // args[0] is the URL and args[1] is the login flag, both as strings. Nothing happens
        // unless both are non-empty.
        String open = (String) args[0];
        String openNeedLogin = (String) args[1];
        if (!TextUtils.isEmpty(open) && !TextUtils.isEmpty(openNeedLogin)) {
            // Only the exact string true requires login. A logged-out user gets a login started,
            // and the pop layer is not opened in this call. Any other flag opens it at once.
            if (openNeedLogin.equals("true")) {
                if (AliMemberHelper.getService().isLogin()) {
                    openPopLayer(open);
                } else {
                    AliMemberHelper.getService().login(true);
                }
            } else {
                openPopLayer(open);
            }
        }
    }

    private void openPopLayer(String open) {
        JSONObject tipInfo = new JSONObject();
        tipInfo.put("type", "webview");
        tipInfo.put("url", open);
        // The URL goes into a JSON object of type webview, which AliPopLayerUtil turns into a pop
        // layer scheme that is sent with the application context.
        String scheme = AliPopLayerUtil.toPopLayerScheme(tipInfo.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), scheme, "");
    }
}
