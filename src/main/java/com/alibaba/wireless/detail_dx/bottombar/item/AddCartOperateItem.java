/*
 * Handles a tap on the add-to-cart button. If the industry offer model can go to Flutter and the
 * offer is not a DX order, it opens the Flutter parameter page with the add-cart action. Otherwise
 * it opens the CommonSkuService SKU panel with the add action. That panel gets a SKU model from
 * SkuModelAdapter and, when the context is OfferDetailActivityDX, the activity's callbacks and
 * offer JSON. Both paths then log the click with the offer id. bgColor and textColor give the base
 * item this button's fixed colors.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

public class AddCartOperateItem extends BaseUIOperateItem {
    public AddCartOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    protected int bgColor() {
        return -200210;
    }

    @Override
    protected int textColor() {
        return -55006;
    }

    @Override
    public void onItemClick(View targetView, Context context, BottomBarModel rootModel, BaseItemModel dataModel) {
        // Offer data and its temp model are both required. The offer id is read from the temp
        // model on both paths and in tracking, so without them the tap does nothing.
        if (offerDetailData == null || offerDetailData.getTempModel() == null) {
            return;
        }
        IndustryOfferDetailModelData industryOfferDetailModel = offerDetailData.getIndustryOfferDetailModel();
        // Both conditions must hold for the Flutter page. A DX order always falls through to the
        // native SKU panel.
        if (ODFlutterManager.getInstance().canToFlutter(industryOfferDetailModel)
                && !ODFlutterManager.getInstance().isDxOrder(offerDetailData)) {
            ODFlutterUtilsV8.getInstance().toODParameterFlutter(context, offerDetailData, offerDetailData.getTempModel().getOfferId(), ODFlutterUtilsV8.ACTION_TYPE_ADD_CART);
        } else {
            // The second argument is the collect-activity flag that NormalOrderOperateItem
            // computes; add-to-cart always passes false.
            SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);
            TradeService.Callback addCartCallBack = null;
            TradeService.Callback orderCallBack = null;
            JSONObject jsonData = null;
            // Any other context leaves both callbacks and the JSON null, and the panel is built
            // with those nulls.
            if (context instanceof OfferDetailActivityDX) {
                addCartCallBack = ((OfferDetailActivityDX) context).getAddCartCallBack();
                orderCallBack = ((OfferDetailActivityDX) context).getOrderCallBack();
                // The activity's offer JSON is turned into text and reparsed with fastjson, so the
                // panel receives a JSONObject built from that text.
                jsonData = JSON.parseObject(((OfferDetailActivityDX) context).getOfferJsonData().toString());
            }
            new CommonSkuService.Builder().with(context)
                    .forOfferId(offerDetailData.getTempModel().getOfferId())
                    .withAddCartCallback(addCartCallBack)
                    .withOrderCallback(orderCallBack)
                    .withSkuOfferModel(skuOfferModel)
                    .withJsonData(jsonData)
                    .withAction(SkuUtil.ACTION_ADD)
                    .withActionBtnType(dataModel.type)
                    .build().open();
        }
        // Runs after either branch. A Flutter or native add-to-cart tap is logged alike, under two
        // event names.
        Map<String, String> params = new HashMap<>();
        params.put("offerId", offerDetailData.getTempModel().getOfferId());
        UTLog.pageButtonClickExt("bar_purchase_list",params);
        DataTrack.getInstance().viewClick("", "all_purchase", params);
    }
}
