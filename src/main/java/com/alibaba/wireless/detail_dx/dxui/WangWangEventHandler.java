/*
 * Passes a Dinamic click to the offer detail page's WWIcon click handling. The handler finds the
 * view's host activity and, only if it is an OfferDetailActivityDX, builds a WWIcon from the
 * page's data. It then calls onItemClick with an empty IconItemModel.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.WWIcon;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class WangWangEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String event, Object sender, Object userContext, Object builder) {
        super.handleEvent(view, event, sender, userContext, builder);
        Activity activity = getActivity(view);
        if(activity instanceof OfferDetailActivityDX) {
            DXOfferDetailData dxOfferDetailData = ((OfferDetailActivityDX) activity).getOfferDetailData();
            WWIcon wwIcon = new WWIcon(dxOfferDetailData);
            wwIcon.onItemClick(view, activity, null, new IconItemModel());
        }
    }

    /**
     * Climbs parents until a parent has the id android.R.id.content and casts that view's context
     * to Activity.
     */
    public static Activity getActivity(View view) {
        ViewParent parent = view.getParent();
        while (view != null && ((ViewGroup) parent).getId() != android.R.id.content) {
            parent = view.getParent();
            view = (ViewGroup) parent;
        }
        return (Activity)((ViewGroup)parent).getContext();
    }
}
