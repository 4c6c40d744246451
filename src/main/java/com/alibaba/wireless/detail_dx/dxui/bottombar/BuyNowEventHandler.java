/*
 * Opens the SKU selection panel in buy-now mode, with the "order" button type, for the offer in
 * the event data. The steps match the add-to-cart handler except that no result callback is given.
 * The raw "offerModel" JSON has "offerOrderParam" moved to "orderParamModel" and is passed
 * through. A MiniOfferDataModel mapping supplies the offer id and SKU model, and the activity
 * comes from unwrapping the view's context.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.SkuDataAdapter;
import com.alibaba.wireless.sku.CommonSkuService;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class BuyNowEventHandler extends AbsDinamicEventHandler{
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        // Parsing the string form yields a fresh JSONObject, so the rename does not alter the
        // event data.
        JSONObject json = JSON.parseObject(((JSONObject) data).getString("offerModel"));
        if (json.containsKey("offerOrderParam")) {
            json.put("orderParamModel", json.remove("offerOrderParam"));
        }
        MiniOfferDataModel model = JSON.parseObject(JSON.toJSONString(data), MiniOfferDataModel.class);

        CommonSkuService.Builder builder = new CommonSkuService.Builder();
        // A null activity reaches the builder if the context chain holds no Activity.
        builder.with(getActivityContext((ContextWrapper) view.getContext()))
                .forOfferId(model.offerId)
                .withSkuOfferModel(SkuDataAdapter.update(model))
                .withJsonData(json)
                .withAction(SkuUtil.ACTION_BUY)
                .withActionBtnType("order")
                .build().open();
    }
    /**
     * Follows getBaseContext from a non-Activity wrapper until an Activity appears. A null base,
     * or a base that is not a ContextWrapper, yields null.
     */
    private Activity getActivityContext(ContextWrapper context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        Context wrapper = context;
        while ( (wrapper =  ((ContextWrapper) wrapper).getBaseContext() ) != null)
        {
            if ( wrapper instanceof Activity)
            {
                return (Activity) wrapper;
            }
            if (!(wrapper instanceof ContextWrapper)) {
                break;
            }
        }
        return null;
    }
}
