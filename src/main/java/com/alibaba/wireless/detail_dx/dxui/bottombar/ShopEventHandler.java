/*
 * Handles the bottom-bar button event by opening the bottom bar's winportUrl with Nav from the
 * view's context. It then tracks a "bar_winport" click that carries the offer id. The event data
 * is mapped to MiniOfferDataModel to reach both values.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOffer;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class ShopEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        MiniOffer offerModel = JSON.parseObject(JSON.toJSONString(data), MiniOfferDataModel.class).offerModel;
        String url = offerModel.bottomBar.winportUrl;
        String offerId = offerModel.bottomBar.offerId;
        // Navigation runs before tracking, so a parse failure on the URL stops the tracking call
        // too.
        Nav.from(view.getContext()).to(Uri.parse(url));
        HashMap<String, String> args = new HashMap<>();
        // The offer id joins the tracking args only when non-empty; otherwise the click is tracked
        // with empty args.
        if (!TextUtils.isEmpty(offerId)) {
            args.put("offerId", offerId);
        }
        DataTrack.getInstance().viewClick("", "bar_winport", args);
    }
}
