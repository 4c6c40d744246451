/*
 * Opens the shared SKU selection panel in add-to-cart mode for the offer in the event data. The
 * data is read two ways. Mapped to MiniOfferDataModel, it supplies the offer id and, through
 * SkuDataAdapter.update, the SKU model. Its raw "offerModel" string becomes JSON, with
 * "offerOrderParam" renamed to "orderParamModel", and is passed through. The host activity comes
 * from unwrapping the view's context, and toasts report whether the cart add succeeded or failed.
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
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class AddCartEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        MiniOfferDataModel  model = JSON.parseObject(JSON.toJSONString(data), MiniOfferDataModel.class);
        // Parsing the string form of "offerModel" gives a separate JSONObject, so the key rename
        // below leaves the event data untouched.
        JSONObject json = JSON.parseObject(((JSONObject) data).getString("offerModel"));
        if (json.containsKey("offerOrderParam")) {
            // remove returns the old value, so the entry moves to the new key in one step. When
            // the key is absent, nothing changes.
            json.put("orderParamModel", json.remove("offerOrderParam"));
        }
        CommonSkuService.Builder builder = new CommonSkuService.Builder();
        // The view's context must be a ContextWrapper for this cast. The builder receives null if
        // no Activity is found along the chain.
        builder.with(getActivityContext((ContextWrapper) view.getContext()))
                .forOfferId(model.offerId)
                .withSkuOfferModel(SkuDataAdapter.update(model))
                .withAddCartCallback(new TradeService.Callback() {
                    @Override
                    public void success() {
                        ToastUtil.showToast("加入进货单成功");
                    }

                    @Override
                    public void fail(int errCode, String errMsg) {
                        ToastUtil.showToast("加入进货单失败");
                    }
                })
                .withJsonData(json)
                .withAction(SkuUtil.ACTION_ADD)
                .withActionBtnType("addCart")
                .build().open();
    }
    /**
     * Returns the context itself if it is an Activity. Otherwise it follows getBaseContext until
     * it finds an Activity. A null base, or a base that is not a ContextWrapper, ends the walk and
     * returns null.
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
