/*
 * Bottom-bar button that, when the detail data has its order-param and temp models, opens
 * SkuSelectActivity for a buy action with the original collect order type. After starting the
 * screen it asks the located service to auto-issue coupons for the bar's offer and seller, then
 * logs the click. It reads the offerDetailData held by BaseUIOperateItem, and bgColor and
 * textColor supply the button's colors.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.cht;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * 采购车，正常订单按钮产品
 */
public class ChtCollectNormalOrderOperateItem extends BaseUIOperateItem {

    public ChtCollectNormalOrderOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel baseItemModel) {
        // If any of the three is null the click does nothing; utLog later calls getTempModel()
        // without its own check and relies on this guard.
        if (offerDetailData != null && offerDetailData.getOrderParamModel() != null && offerDetailData.getTempModel() != null) {
            // Builds the SkuOfferModel sent as the "sku_offer_info" extra; the flag is true here,
            // while ChtCollectOrderOperateItem passes false.
            SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, true);

            Intent intent = new Intent(context, SkuSelectActivity.class);
            intent.putExtra("sku_offer_info", skuOfferModel);
            intent.putExtra("user_operate_action", SkuUtil.ACTION_BUY);
            intent.putExtra("offer_scene", offerDetailData.getTempModel().getSelectedScene());
            intent.putExtra("user_operate_order_type", SkuUtil.ACTION_BUY_COLLECT_ORIGINAL);
            context.startActivity(intent);

            // Runs after startActivity and uses the view's context, not the context parameter,
            // plus the offer, seller and login ids from bottomBarModel.
            ODServiceLocator.getInstance().getAutoIssueCoupons().execute(view.getContext(), bottomBarModel.offerId, bottomBarModel.sellerMemberId, bottomBarModel.loginId);
            utLog();
        }
    }

    private void utLog() {
        // Capacity 2 fits the two entries; "origin" set to "true" is what separates this log from
        // ChtCollectOrderOperateItem's, which uses the same "bar_order" name.
        HashMap<String, String> utParam = new HashMap<String, String>(2);
        utParam.put("offerId", offerDetailData.getTempModel().getOfferId());
        utParam.put("origin", String.valueOf(true));
        UTLog.pageButtonClickExt("bar_order", utParam);
    }

    @Override
    protected int bgColor() {
        return 0xFFFCF1EE;
    }

    @Override
    protected int textColor() {
        return 0xFFFF2922;
    }
}
