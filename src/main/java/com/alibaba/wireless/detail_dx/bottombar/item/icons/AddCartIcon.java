/*
 * Handles the add-to-purchase-list icon in the bottom bar. On click it does one of two things,
 * then logs the click. It hands the offer to the Flutter parameter page with the add-cart action
 * when ODFlutterManager accepts the industry model and the offer is not a DX order. Otherwise it
 * rebuilds the SKU model from the detail data and opens CommonSkuService in add mode, passing the
 * host activity's callbacks and offer JSON.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class AddCartIcon extends BaseIconItem {

    public AddCartIcon(DXOfferDetailData mOfferDetailData) {
        super(mOfferDetailData);
    }

    @Override
    public void onItemClick(View v, Context context, BottomBarModel componentData, BaseItemModel itemModel) {
        super.onItemClick(v, context, componentData, itemModel);

        // Both routes and the tracking read the offer id from the temp model, so the whole click
        // is skipped when the detail data or its temp model is missing. The base call above does
        // nothing in BaseIconItem.
        if(offerDetailData!=null && offerDetailData.getTempModel()!=null){

            IndustryOfferDetailModelData offerDetailModelData=offerDetailData.getIndustryOfferDetailModel();
            if(ODFlutterManager.getInstance().canToFlutter(offerDetailModelData) && !ODFlutterManager.getInstance().isDxOrder(offerDetailData)){
                ODFlutterUtilsV8.getInstance().toODParameterFlutter(context,offerDetailData,offerDetailData.getTempModel().getOfferId(),ODFlutterUtilsV8.ACTION_TYPE_ADD_CART);
            }else{
                // The SKU model is built from the current detail data on every click and is not
                // kept between clicks.
                SkuOfferModel skuOfferModel=SkuModelAdapter.update(offerDetailData,false);

                TradeService.Callback addCartCallback=null;
                TradeService.Callback orderCallback=null;
                JSONObject jsonData=null;
                // Callbacks and offer JSON come only from an OfferDetailActivityDX context. From
                // any other context all three stay null and the builder receives nulls. The JSON
                // is turned into a string and parsed again, so the service gets its own fastjson
                // object.
                if(context instanceof OfferDetailActivityDX){
                    OfferDetailActivityDX offerDetailActivityDX=(OfferDetailActivityDX) context;
                    jsonData=JSON.parseObject(offerDetailActivityDX.getOfferJsonData().toString());
                    addCartCallback = offerDetailActivityDX.getAddCartCallBack();
                    orderCallback = offerDetailActivityDX.getOrderCallBack();
                }

                CommonSkuService commonSkuService = new CommonSkuService.Builder()
                        .with(context)
                        .forOfferId(offerDetailData.getTempModel().getOfferId())
                        .withAddCartCallback(addCartCallback)
                        .withOrderCallback(orderCallback)
                        .withSkuOfferModel(skuOfferModel)
                        .withJsonData(jsonData)
                        .withAction(SkuUtil.ACTION_ADD) // 表明是添加进货单
                        .withActionBtnType("addCart")
                        .build();
                commonSkuService.open();
            }
            // The click is tracked under bar_purchase_list with the offer id after either route,
            // so the Flutter path and the native path count as the same purchase-list click.
            HashMap hashMap = new HashMap();
            hashMap.put("offerId", offerDetailData.getTempModel().getOfferId());
            UTLog.pageButtonClickExt( "bar_purchase_list", hashMap);
        }
    }

}
