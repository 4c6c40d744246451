/*
 * Opens the phone dialer for a number from a Dinamic event: the first element of a list params is
 * appended to a tel: URI and started as an ACTION_DIAL activity from the application context.
 */
package com.alibaba.wireless.workbench.event;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class CallEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object params, Object args, Object extra) {
        super.handleEvent(view, eventName, params, args, extra);
        if (!(params instanceof ArrayList))
            return;
        ArrayList lst = (ArrayList) params;
        if (lst.size() == 0)
            return;
        // A non-String first element throws ClassCastException here; a null element turns into the
        // text null in the URI.
        String no = ((String) lst.get(0));
        Intent intent = new Intent(Intent.ACTION_DIAL);//直接编辑拨号,也可用PHONE_CALL额action,直接拨打
        Uri data = Uri.parse("tel:" + no);
        intent.setData(data);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.getApplication().startActivity(intent);
    }


}
