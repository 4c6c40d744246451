/*
 * Handles a tap on the normal order button. It needs offer data, its order param model and its
 * temp model. If the industry offer model can go to Flutter and the offer is not a DX order, it
 * opens the Flutter parameter page with the order action. Otherwise it opens the CommonSkuService
 * SKU panel with the buy action, the activity's callbacks and JSON, an order type and the selected
 * scene. The temp model's collect-activity flag shapes both the SKU model and the order type, and
 * both paths log the click.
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

public class NormalOrderOperateItem extends BaseUIOperateItem {
    public NormalOrderOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    protected int bgColor() {
        return -55006;
    }

    @Override
    protected int textColor() {
        return -1;

    }

    @Override
    public void onItemClick(View targetView, Context context, BottomBarModel rootModel, BaseItemModel dataModel) {
        // All three parts must exist or the tap is ignored; the order param model is only checked
        // here, not read later.
        if (offerDetailData == null  || offerDetailData.getOrderParamModel() == null|| offerDetailData.getTempModel() == null) {
            return;
        }
        // This flag feeds both the SKU model update and, on the native path, the order type.
        boolean isCollectActivity = offerDetailData.getTempModel() != null && offerDetailData.getTempModel().isCollectActivity();
        // The SKU model is built before the branch, so it is computed even when the Flutter page
        // is opened instead.
        SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, isCollectActivity);
        IndustryOfferDetailModelData industryOfferDetailModel = offerDetailData.getIndustryOfferDetailModel();
        if (ODFlutterManager.getInstance().canToFlutter(industryOfferDetailModel)
                && !ODFlutterManager.getInstance().isDxOrder(offerDetailData)) {
            ODFlutterUtilsV8.getInstance().toODParameterFlutter(context,offerDetailData,offerDetailData.getTempModel().getOfferId(),ODFlutterUtilsV8.ACTION_TYPE_ORDER);
        } else {
            TradeService.Callback addCartCallBack = null;
            TradeService.Callback orderCallBack = null;
            JSONObject jsonData = null;
            // Only an OfferDetailActivityDX context supplies callbacks and JSON; otherwise the
            // panel gets nulls.
            if (context instanceof OfferDetailActivityDX) {
                addCartCallBack = ((OfferDetailActivityDX) context).getAddCartCallBack();
                orderCallBack = ((OfferDetailActivityDX) context).getOrderCallBack();
                jsonData = JSON.parseObject(((OfferDetailActivityDX) context).getOfferJsonData().toString());
            }
            new CommonSkuService.Builder().with(context)
                    .forOfferId(offerDetailData.getTempModel().getOfferId())
                    .withAddCartCallback(addCartCallBack)
                    .withOrderCallback(orderCallBack)
                    .withSkuOfferModel(skuOfferModel)
                    .withJsonData(jsonData)
                    .withAction(SkuUtil.ACTION_BUY)
                    .withOrderType(isCollectActivity ? SkuUtil.ACTION_BUY_COLLECT_ORIGINAL : 0)
                    .withActionBtnType(dataModel.type)
                    .withScene(offerDetailData.getTempModel().getSelectedScene())
                    .build().open();
        }
        // Runs after either branch, so Flutter and native orders are logged alike under two event
        // names.
        Map<String, String> params = new HashMap<>(1);
        params.put("offerId", offerDetailData.getTempModel().getOfferId());
        UTLog.pageButtonClickExt("bar_order", params);
        DataTrack.getInstance().viewClick("", "bar_order_confirm", params);
    }
}
