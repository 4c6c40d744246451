/*
 * Chat button that hands each click to a WWIcon built from the same offer data, with the button
 * view and layout coming from BaseUIOperateItem.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.WWIcon;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class WangwangOperateItem extends BaseUIOperateItem {

    private static final String WW_URL = "http://wangwang.m.1688.com/chat";

    public WangwangOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, final Context context, final BottomBarModel componentData, BaseItemModel itemModel) {
        // A new WWIcon is built on each click, and it receives an empty IconItemModel instead of
        // the clicked item's model.
        WWIcon wwIcon = new WWIcon(offerDetailData);
        wwIcon.onItemClick(view, context, componentData, new IconItemModel());
    }
}
