/*
 * Shows a popup listing product attributes when the Dinamic event fires. The "propsList" JSON
 * string inside the event data's "data" object is parsed into OfferFeature items, and a
 * FeatureAdapter displays them. The adapter sits on a PopUpBoard titled "产品属性", and the board goes
 * inside a PopUpView attached to the view's activity. The board's "关闭" button hides the popup
 * again.
 */
package com.alibaba.wireless.detail_dx.dxui.attribute;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpBoard;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class AttributePopUpEventHandler extends AbsDinamicEventHandler {
    /**
     * These fields are reassigned on every event, so they always refer to the most recent popup.
     */
    private PopUpBoard board;
    private PopUpView popUp;
    private FeatureAdapter adapter;
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        // The data must be a DinamicComponentData whose "data" object holds a "propsList" string,
        // or the cast or lookup fails.
        DinamicComponentData componentData = (DinamicComponentData) data;
        String ret = componentData.getJSONObject("data").getString("propsList");
        List<OfferFeature> features = JSON.parseArray(ret, OfferFeature.class);
        Activity activity = ServicePopUpEventHandler.getActivity(view);
        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        adapter = new FeatureAdapter(activity);

        board.setTitle("产品属性");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the popUp field at click time, which is the popup created by the
                // latest event.
                popUp.unShow();
            }
        });
        board.setAdapter(adapter);
        popUp.addContentView(board);
        // The adapter is bound and the board added before the popup is attached and shown, so the
        // list is already filled when it first appears.
        adapter.bind(features);
        popUp.addToActivity(activity);
        popUp.show();
    }
}
