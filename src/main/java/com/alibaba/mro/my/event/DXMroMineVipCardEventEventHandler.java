/*
 * Handles taps on the member card in a DinamicX view. A logged-out user is sent to login. A
 * logged-in user gets either a webview pop layer or direct navigation, depending on two fields
 * read from the view's bound data.
 */
package com.alibaba.mro.my.event;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Mro 会员卡按钮事件
 */
public class DXMroMineVipCardEventEventHandler extends DXAbsEventHandler {

    /**
     * MroMineVipCardEvent事件的id
     */
    public static final long DX_EVENT_MROMINEVIPCARDEVENT = -5726278802189731723L;

    /**
     * Only delegates to the base class and adds no binding logic.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // The arguments are not read further, but a null array ends handling before the login
        // check.
        if (args == null) {
            return;
        }
        if (AliMemberHelper.getService().isLogin()) {
            //已经登录，根据数据中的verifyMember参数，选择打开链接，还是弹出浮层
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(dxRuntimeContext.getData()));
            String verifyMember = jsonObject.getString("verifyMember");
            String linkUrl = jsonObject.getString("linkUrl");

            // Both fields must be non-empty; if either is missing, a logged-in tap does nothing.
            if (!TextUtils.isEmpty(verifyMember) && !TextUtils.isEmpty(linkUrl)) {
                // The match is exact and case-sensitive, so only the string "false" opens the pop
                // layer; "true", "FALSE" or any other value navigates directly.
                if (verifyMember.equals("false")) {
                    //非会员，弹浮层
                    JSONObject payload = new JSONObject();
                    payload.put("type", "webview");
                    payload.put("url", linkUrl);
                    String url = AliPopLayerUtil.toPopLayerScheme(payload.toJSONString());
                    AliPopLayerUtil.sendPop(AppUtil.getApplication(), url, "");
                } else {
                    //会员，直接跳转链接
                    Nav.from(dxRuntimeContext.getContext()).to(Uri.parse(linkUrl));
                }
            }
        } else {
            //未登录，跳转登录
            AliMemberHelper.getService().login(true);
        }
    }
}
