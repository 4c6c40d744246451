/*
 * Handles the spec-button click on the offer detail page. It finds the hosting
 * OfferDetailActivityDX through the DinamicContext passed in params. It then opens either the
 * Flutter parameter page or the native SKU panel, and records a click track in both cases. openSKU
 * builds a CommonSkuService from the activity's offer data, offer JSON and add-cart and order
 * callbacks, then opens it. Nothing is kept between calls, so each event reads the activity's
 * current detail data again.
 */
package com.alibaba.wireless.detail_dx.dxui.sku;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class SkuEventHandler extends AbsDinamicEventHandler {

    public SkuEventHandler() {

    }

    @Override
    public void handleEvent(View view, String eventType, Object eventName, Object eventParams, Object params) {
        super.handleEvent(view, eventType, eventName, eventParams, params);
        // Only a DinamicContext carries the UI component, so any other params object makes the
        // event do nothing.
        if (params != null && params instanceof DinamicContext) {
            RocUIComponent component = ((DinamicContext) params).getUiComponent();
            // When the component is attached to another UI component, the outer one is used, so
            // the page context comes from the component that hosts it.
            if (component != null && component.getAttachedUIComponent() != null) {
                component = component.getAttachedUIComponent();
            }
            if (component != null && component.mRocComponent != null) {
                Context context = component.mRocComponent.getComponentContext().getPageContext().getBaseContext();
                // The handler acts only inside OfferDetailActivityDX, because the detail data and
                // the trade callbacks are read from that activity.
                if(context instanceof OfferDetailActivityDX) {
                    OfferDetailActivityDX offerDetailActivityDX = (OfferDetailActivityDX) context;
                    DXOfferDetailData detailData = offerDetailActivityDX.getOfferDetailData();
                    IndustryOfferDetailModelData industryOfferDetailModelData = detailData.getIndustryOfferDetailModel();
                    // Flutter is chosen only when the industry model allows it and the offer is
                    // not a DX order; every other case opens the native SKU panel.
                    if(((ODFlutterManager.getInstance()).canToFlutter(industryOfferDetailModelData)) &&
                            !ODFlutterManager.getInstance().isDxOrder(detailData)) {
                        ODFlutterUtilsV8.getInstance().toODParameterFlutter(context, detailData, detailData.getTempModel().getOfferId(), ODFlutterUtilsV8.ACTION_TYPE_BOTH);
                    }
                    else {
                        openSKU(offerDetailActivityDX, detailData);
                    }
                    // Tracking runs after either branch. offerId is added only when the detail
                    // model exists; otherwise the map is sent empty.
                    HashMap<String, String> params2 = new HashMap<>();
                    if (detailData.getDetailModel() != null) {
                        params2.put("offerId", detailData.getDetailModel().getOfferId());
                    }
                    DataTrack.getInstance().viewClick("", "Button-spec", params2);
                }
            }
        }
    }

    /**
     * Returns quietly on null data. It reads the offer id and the selected scene from the temp
     * model and converts the detail data into a SkuOfferModel. The JSON and both callbacks stay
     * null unless the activity is an OfferDetailActivityDX.
     */
    private void openSKU(final Activity activity, DXOfferDetailData offerDetailData) {
        if (offerDetailData == null) {
            return;
        }

        DXTempModel tempModel = offerDetailData.getTempModel();
        String offerId = tempModel.getOfferId();
        tempModel.getSk();
        String scene = tempModel.getSelectedScene();

        SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);
        TradeService.Callback addCart = null;
        TradeService.Callback orderCallback = null;
        JSONObject jsonData = null;

        if (activity instanceof OfferDetailActivityDX) {
            OfferDetailActivityDX offerDetailActivityDX = (OfferDetailActivityDX) activity;
            // The activity's offer JSON is re-parsed from its string form so the service receives
            // a fastjson JSONObject.
            jsonData = JSON.parseObject(offerDetailActivityDX.getOfferJsonData().toString());
            addCart = offerDetailActivityDX.getAddCartCallBack();
            orderCallback = offerDetailActivityDX.getOrderCallBack();
        }

        // The service opens in select mode with custom action buttons, using the scene chosen on
        // the page.
        CommonSkuService service = new CommonSkuService.Builder().with(activity)
                .forOfferId(offerId)
                .withAddCartCallback(addCart)
                .withOrderCallback(orderCallback)
                .withSkuOfferModel(skuOfferModel)
                .withJsonData(jsonData)
                .withAction(SkuUtil.ACTION_SELECT)
                .withActionBtnType("custom")
                .withScene(scene)
                .build();
        service.open();
    }
}
