package com.alibaba.wireless.compute.baseui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

/**
 * Dinamic "showContent": shows the content whose URL is the event's first parameter in a bar on
 * the current page, through InteractiveManager.
 */
public class ShowContentEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        if (!(eventParams instanceof List) || ((List) eventParams).isEmpty()) {
            return;
        }
        Object url = ((List) eventParams).get(0);
        if (url instanceof String && !TextUtils.isEmpty((String) url)) {
            InteractiveManager.getInstance().showUI((String) url, null);
        }
    }
}
