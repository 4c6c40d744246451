/*
 * Fires a p4p request for a template click through the two-argument handleEvent. The URL is the
 * string argument or the first list element, and nothing is sent when it comes out empty. The
 * five-argument overload only defers to the base handler.
 */
package com.alibaba.wireless.roc.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

/**
 * p4p点击
 */
public class P4PClickEventHandler extends AbsDinamicEventHandler {
    public P4PClickEventHandler() {
    }

    @Override
    public void prepareBindEvent(View view, Object eventExpressionData, Object senderComponentData) {
        super.prepareBindEvent(view,eventExpressionData,senderComponentData);
    }

    @Override
    public void handleEvent(View view, Object params) {
        super.handleEvent(view, params);

        String url = "";
        if(params instanceof String) {
            url = (String) params;
        }else if(params instanceof List) {
            List p4pList = (List) params;
            // An empty list or any other argument type leaves url empty, so no request is made.
            if(p4pList.size() > 0) {
                url = p4pList.get(0).toString();
            }

        }

        if(!TextUtils.isEmpty(url)) {
            P4PHttpUtil.connectP4PUrl(url);
        }
    }

    @Override
    public void handleEvent(View view, String eventName, Object eventExtraData, Object senderComponentData, Object dinamicContext) {
        super.handleEvent(view, eventName, eventExtraData, senderComponentData, dinamicContext);
    }

}
