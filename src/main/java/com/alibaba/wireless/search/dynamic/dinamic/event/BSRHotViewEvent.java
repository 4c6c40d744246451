/*
 * Opens a full-screen BSRGestureLayout panel for an offer when a list item's event fires. The
 * event params supply the offer id and the item position, and the bound data's "data" field is
 * parsed into an OfferPOJO. The layout is added with bottom gravity to the ancestor that sits
 * directly below the DinamicRenderContainer and is then told to show itself.
 */
package com.alibaba.wireless.search.dynamic.dinamic.event;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.search.dynamic.dinamic.view.BSRGestureLayout;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

/**
 * 榜单进行点击
 *
 */
public class BSRHotViewEvent extends AbsDinamicEventHandler {
    public BSRHotViewEvent() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        if (eventParams instanceof List) {
            List<String> paramList = (List<String>)eventParams;
            // The params list must hold at least two strings, the offer id and then a numeric
            // position; parseInt throws on a non-numeric value.
            String offerId = paramList.get(0);
            int itemPosision = Integer.parseInt(paramList.get(1));

            BSRGestureLayout bsrGestureLayout = new BSRGestureLayout(AppUtil.getApplication());
            // Round-trips the bound data through a JSON string so its "data" member can be parsed
            // into an OfferPOJO whatever object type it arrives as.
            OfferPOJO pojo = JSON.parseObject(JSON.parseObject(JSON.toJSONString(data)).getString("data"), OfferPOJO.class);
            bsrGestureLayout.setOfferParam(pojo, offerId, itemPosision, pojo.trackInfo);
            // add view
            ViewGroup rootView = getRootView(view);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            rootView.addView(bsrGestureLayout, layoutParams);
            // show view
            bsrGestureLayout.handlerBSRView(true);
        }
    }

    /**
     * Climbs the parent chain until it reaches a DinamicRenderContainer and returns the ViewGroup
     * just below it; if the view's direct parent is the container, the result is null.
     */
    private ViewGroup getRootView(View view) {
        ViewGroup parent = (ViewGroup)view.getParent();
        ViewGroup preVG = null;
        while (!(parent instanceof DinamicRenderContainer)) {
            preVG = parent;
            parent = (ViewGroup)parent.getParent();
        }
        return preVG;
    }

}
