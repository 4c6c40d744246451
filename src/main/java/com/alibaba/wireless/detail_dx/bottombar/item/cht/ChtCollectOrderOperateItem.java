/*
 * Bottom-bar order button that opens the common SKU panel through CommonSkuService when the detail
 * data has its order-param and temp models. If the host context is OfferDetailActivityDX, that
 * activity's offer JSON and its add-cart and order callbacks are handed to the builder; otherwise
 * all three stay null. The button type comes from the clicked BaseItemModel, and the click is then
 * logged as "bar_order" with the offer id. bgColor and textColor give the button's colors.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.cht;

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

/**
 * 采购车下单按钮产品
 */
public class ChtCollectOrderOperateItem extends BaseUIOperateItem {

    public ChtCollectOrderOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel baseItemModel) {
        // No panel and no log when any of the three models is null.
        if (offerDetailData != null && offerDetailData.getOrderParamModel() != null && offerDetailData.getTempModel() != null) {
            // Unlike ChtCollectNormalOrderOperateItem, the adapter flag is false here.
            SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);
            // These defaults are what the builder receives when the click comes from any other
            // context.
            TradeService.Callback addCartCallback = null;
            TradeService.Callback orderCallback = null;
            JSONObject offerData = null;
            if (context instanceof OfferDetailActivityDX) {
                // Serializing and re-parsing gives the builder a separate fastjson JSONObject, not
                // the activity's own object.
                offerData = JSON.parseObject(((OfferDetailActivityDX) context).getOfferJsonData().toString());
                addCartCallback = ((OfferDetailActivityDX) context).getAddCartCallBack();
                orderCallback = ((OfferDetailActivityDX) context).getOrderCallBack();
            }

            new CommonSkuService.Builder().with(context)
                    .forOfferId(offerDetailData.getTempModel().getOfferId())
                    .withAddCartCallback(addCartCallback)
                    .withOrderCallback(orderCallback)
                    .withSkuOfferModel(skuOfferModel)
                    .withJsonData(offerData)
                    .withAction(SkuUtil.ACTION_BUY)
                    .withActionBtnType(baseItemModel.type)
                    .withScene(offerDetailData.getTempModel().getSelectedScene())
                    .build().open();
            // Logged right after open() returns, whatever the user then does in the panel.
            utLog();
        }

    }

    private void utLog() {
        // Capacity 1 matches the single offerId entry.
        HashMap<String, String> utParam = new HashMap<String, String>(1);
        utParam.put("offerId", offerDetailData.getTempModel().getOfferId());
        UTLog.pageButtonClickExt("bar_order", utParam);
    }

    @Override
    protected int bgColor() {
        return 0xFFFF2922;
    }

    @Override
    protected int textColor() {
        return 0xFFFFFFFF;
    }
}
