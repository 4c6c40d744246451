/*
 * Turns Dinamic events into EventBus posts for the offer detail page. A single sender value posts
 * a refresh event for that offer key. Three values post a scene change, using the open detail
 * page's business key in place of the passed key when that page can be reached. Any other argument
 * count, or an empty value, posts nothing.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OfferRefreshEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String event, Object sender, Object userContext, Object builder) {
        super.handleEvent(view, event, sender, userContext, builder);
        if (!(sender instanceof List)) {
            return;
        }
        List arg = (List) sender;
        if (arg.size() == 1) {
            String offerKey = (String)arg.get(0);
            if (TextUtils.isEmpty(offerKey)) {
                return;
            }
            refreshOffer(offerKey);
        } else if (arg.size() == 3) {
            // String.valueOf makes a null element the string "null", which passes the emptiness
            // check below.
            String offerKey = String.valueOf(arg.get(0));
            String sceneCode = String.valueOf(arg.get(1));
            String sceneValue = String.valueOf(arg.get(2));
            if (TextUtils.isEmpty(offerKey) || TextUtils.isEmpty(sceneCode) || TextUtils.isEmpty(sceneValue)) {
                return;
            }
            // 优先使用当前详情页数据中的businessKey
            try {
                // The builder, root view context and base context are all cast in turn; any failed
                // cast or null leaves the key taken from the event.
                DinamicContext dinamicContext = (DinamicContext) builder;
                PageContext pageContext = (PageContext) dinamicContext.getRootView().getContext();
                OfferDetailActivityDX offerDetailActivityDX = (OfferDetailActivityDX) pageContext.getBaseContext();
                DXOfferDetailData offerDetailData = offerDetailActivityDX.getOfferDetailData();
                // The business key replaces the event key without a null check, so a null business
                // key is posted as null.
                offerKey = offerDetailData.getBusinessKey();
            } catch (Exception e) {

            }

            changeSceneOffer(offerKey, sceneCode, sceneValue);
        }
    }

    private void changeSceneOffer(String offerKey, String sceneCode, String sceneValue) {
        EventBus.getDefault().post(new DXOfferSceneChangeEvent(offerKey, sceneCode, sceneValue));
    }

    private void refreshOffer(String offerKey) {
        EventBus.getDefault().post(new DXOfferRefreshEvent(offerKey));
    }
}
