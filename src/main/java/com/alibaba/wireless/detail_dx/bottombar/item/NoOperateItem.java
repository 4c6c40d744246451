/*
 * A bottom bar button with fixed gray-toned colors whose tap does nothing.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class NoOperateItem extends BaseUIOperateItem {
    public NoOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    protected int bgColor() {
        return -1381654;
    }

    @Override
    protected int textColor() {
        return -6052957;

    }

    /**
     * The empty body means a tap has no effect and no tracking event is sent.
     */
    @Override
    public void onItemClick(View targetView, Context context, BottomBarModel rootModel, BaseItemModel dataModel) {

    }
}
