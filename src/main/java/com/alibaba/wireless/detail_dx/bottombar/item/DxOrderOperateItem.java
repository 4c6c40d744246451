/*
 * Handles a tap on the DX order button by opening the CommonSkuService SKU panel directly; there
 * is no Flutter branch. The action defaults to buy and switches to select when the SKU model's
 * button display type is 2. The offer id comes from the offer data, and the callbacks and JSON
 * come from the hosting activity. The click is logged under bar_dxorder.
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
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

public class DxOrderOperateItem extends BaseUIOperateItem {

    private Context context;

    public DxOrderOperateItem(DXOfferDetailData offerDetailData) {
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
        this.context = context;
        // Unlike the other items, a missing offerDetailData or temp model does not stop the click;
        // the panel then opens with an empty offer id.
        SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);
        TradeService.Callback addCartCallBack = null;
        TradeService.Callback orderCallBack = null;
        JSONObject jsonData = null;
        // Outside OfferDetailActivityDX the callbacks and JSON stay null.
        if (context instanceof OfferDetailActivityDX) {
            addCartCallBack = ((OfferDetailActivityDX) context).getAddCartCallBack();
            orderCallBack = ((OfferDetailActivityDX) context).getOrderCallBack();
            // The offer JSON is reparsed from its text form into a fastjson JSONObject.
            jsonData = JSON.parseObject(((OfferDetailActivityDX) context).getOfferJsonData().toString());
        }
        // For example, a button display type of 2 gives ACTION_SELECT and the button type
        // "custom". Any other value, or a missing SKU model, keeps ACTION_BUY and the clicked
        // item's own type.
        int action = SkuUtil.ACTION_BUY;
        if (offerDetailData != null
                && offerDetailData.getSkuModel() != null
                && offerDetailData.getSkuModel().getSkuBtnDisType() == 2) {
            action = SkuUtil.ACTION_SELECT;
        }
        String offerId = offerDetailData == null || offerDetailData.getTempModel() == null
                ? "" : offerDetailData.getTempModel().getOfferId();
        // The panel opens even when offer data is missing; dataModel must not be null, since its
        // type is read for the buy action.
        new CommonSkuService.Builder().with(context)
                .forOfferId(offerId)
                .withAddCartCallback(addCartCallBack)
                .withOrderCallback(orderCallBack)
                .withSkuOfferModel(skuOfferModel)
                .withJsonData(jsonData)
                .withAction(action)
                .withActionBtnType(action == SkuUtil.ACTION_SELECT ? "custom" : dataModel.type)
                .build().open();
        // Only the offer id is logged.
        Map<String, String> params = new HashMap<>(1);
        // The offer id falls back to "" when there is no offer data or temp model.
        params.put("offerId", offerId);
        UTLog.pageButtonClickExt("bar_dxorder", params);
    }
}
