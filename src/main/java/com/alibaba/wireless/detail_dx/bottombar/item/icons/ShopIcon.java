/*
 * Opens the seller's shop page from the shop icon in the bottom bar and tracks the click under
 * bar_winport.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class ShopIcon extends BaseIconItem {

    public ShopIcon(DXOfferDetailData mOfferDetailData){
        super(mOfferDetailData);
    }

    @Override
    public void onItemClick(View v, final Context context, final BottomBarModel componentData, BaseItemModel itemModel) {
        //跳转winport页面
        if (!TextUtils.isEmpty(componentData.winportUrl)) {
            // When winportUrl is empty nothing happens, not even tracking. Otherwise the URL is
            // passed to Nav as given.
            Nav.from(context).to(Uri.parse(componentData.winportUrl));

            // The offer id is added to the tracking parameters only when present, so the event can
            // carry an empty map.
            HashMap param = new HashMap();
            if (!TextUtils.isEmpty(componentData.offerId)) {
                param.put("offerId", componentData.offerId);
            }

            DataTrack.getInstance().viewClick("", "bar_winport", param);
        }
    }

}
