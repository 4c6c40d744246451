/*
 * Handles a click on an offer: it either opens the offer's same-design page or lays a full-size
 * gesture overlay carrying the offer's data over the list. Arguments arrive as strings: offer id,
 * position and an optional third index. The event data is run through JSON so its "data" object
 * can be read both as a JSONObject and as an OfferPOJO. Any exception, such as a missing argument
 * or a non-numeric index, is swallowed and the click then does nothing.
 */
package com.alibaba.wireless.search.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.search.dynamic.dinamic.view.BSRGestureLayout;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXSearch_bsr_click_eventEventHandler extends DXAbsEventHandler {

    /**
     * Event id the template engine uses to route this event to this handler.
     */
    public static final long DX_EVENT_SEARCH_BSR_CLICK_EVENT = -2455993959042716392L;

    public DXSearch_bsr_click_eventEventHandler() {
        super();
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
    @Override
    public void handleEvent(DXEvent event,Object[] args,DXRuntimeContext context){
        // Null args end quietly; fewer than two args throw inside the try and are swallowed.
        if(args == null){
            return;
        }
        try {
            Object pramsObj0 = args[0];
            String offerId = (String) pramsObj0;
            Object pramsObj1 = args[1];
            int index = Integer.parseInt((String) pramsObj1);
            int bsrOrSameDesignIndex = 0;
            // The third argument is optional and defaults to 0, which selects the four-argument
            // setOfferParam call below.
            if (args.length > 2) {
                Object pramsObj2 = args[2];
                bsrOrSameDesignIndex = Integer.parseInt((String) pramsObj2);
            }
            BSRGestureLayout bsrGestureLayout = new BSRGestureLayout(AppUtil.getApplication());
            // Serializing and parsing again gives a JSONObject view of the data whatever its
            // runtime type.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(context.getData()));
            OfferPOJO offerPOJO = JSON.parseObject(jsonObject.getString("data"), OfferPOJO.class);
            JSONObject data = jsonObject.getJSONObject("data");
            // A non-empty sameDesignUrl wins: the page opens, the guide config is marked as used,
            // and no overlay is added.
            if (data != null && !TextUtils.isEmpty(data.getString("sameDesignUrl"))) {
                String sameDesignUrl = data.getString("sameDesignUrl");
                Uri uri = Uri.parse(sameDesignUrl);
                Nav.from(null).to(uri);
                SearchConfig.getInstance().getSimilarGuideConfig().setUsed(true);
            } else if (data.getBoolean("showSameDesign")) {
                if (bsrOrSameDesignIndex == 0) {
                    bsrGestureLayout.setOfferParam(offerPOJO, offerId, index, offerPOJO.trackInfo);
                } else {
                    bsrGestureLayout.setOfferParam(offerPOJO, offerId, index, bsrOrSameDesignIndex, offerPOJO.trackInfo);
                }
                // The overlay goes into the parent of the template root view, filling it.
                ViewGroup rootView = ((ViewGroup) context.getRootView().getParent());
                // Overlay the gesture layout over the whole parent, anchored at the bottom
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM;
                rootView.addView(bsrGestureLayout, params);
                bsrGestureLayout.handlerBSRView(true);
            }
        }catch (Exception e){}

    }
}
