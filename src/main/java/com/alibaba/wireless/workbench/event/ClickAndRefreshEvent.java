/*
 * Handles a Dinamic click that may open a URL and then asks the workbench to refresh. handleEvent
 * stores the first element of the params list in jumpUrl. When args is a JSONObject, it then calls
 * onEvent, which navigates to that URL if one is set and posts a WorkbenchRefreshEvent for the
 * seller or buyer role. jumpUrl is state shared between the two methods, so onEvent depends on
 * handleEvent having run first for the same event.
 */
package com.alibaba.wireless.workbench.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ClickAndRefreshEvent extends AbsDinamicEventHandler {

    private String jumpUrl = "";
    private DinamicContext context;

    @Override
    public void handleEvent(View view, Object params) {
        super.handleEvent(view, params);
    }

    @Override
    public void handleEvent(View view, String eventName, Object
            params, Object args, Object extra) {
        // Cleared first so that a URL from an earlier event is not opened again.
        jumpUrl = "";
        if (params instanceof List && !((List) params).isEmpty()) {
            // The cast is unchecked, so a non-String first element throws here. A non-list or
            // empty params leaves no URL for this event.
            jumpUrl = (String) ((List) params).get(0);
        }
        super.handleEvent(view, eventName, params, args, extra);
        if (args != null) {
            // Args that are null or not a JSONObject skip both navigation and refresh. Any
            // exception from onEvent, navigation included, is swallowed, and its stack trace
            // prints only in debug builds.
            try {
                if (args instanceof JSONObject) {
                    JSONObject param = (JSONObject) args;
                    onEvent(view, param, extra);
                }
            } catch (Exception e) {
                if (Global.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }


    protected void onEvent(View view, final JSONObject param, Object extra) {
        if (!TextUtils.isEmpty(jumpUrl)) {
            Nav.from(AppUtil.getApplication()).to(Uri.parse(jumpUrl));
        }
        // The role is chosen when the event is posted, from MyAliTools.isSeller(); for example, a
        // seller gets SELLER.
        EventBus.getDefault().post(new WorkbenchRefreshEvent(MyAliTools.isSeller() ? WorkbenchRefreshEvent.WokbenchStatus.SELLER : WorkbenchRefreshEvent.WokbenchStatus.BUYER));

    }

}
