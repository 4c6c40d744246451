/*
 * Opens the SKU selection screen for an offer, either as the native SkuSelectActivity or as a
 * Flutter page. A Builder collects the context, offer id, action and order types, scene, button
 * type, SKU model, JSON data and two trade callbacks, and build() copies them into final fields.
 * open() then picks a route. The native route is used only when the Flutter switch is off and both
 * the SKU model and its order-param model are present. Otherwise the Flutter route hands the JSON
 * data, context and callbacks to the plugin registered as "cbuSku", then navigates to a URL that
 * carries the action type and offer id.
 */
package com.alibaba.wireless.sku;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.CommonSkuPlugin;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.util.AppUtil;

public class CommonSkuService {

    private final Context context;
    private final String offerId;
    private final int actionType;
    private final int orderType;
    private final String scene;

    private final String actionBtnType;

    private final SkuOfferModel skuOfferModel;
    private final JSONObject skuJsonData;
    private final TradeService.Callback addCartCallback;
    private final TradeService.Callback orderCallback;

    private CommonSkuService(Builder builder) {
        this.context = builder.context;
        this.offerId = builder.offerId;
        this.actionType = builder.actionType;
        this.orderType = builder.orderType;
        this.scene = builder.scene;
        this.actionBtnType = builder.actionBtnType;
        this.skuOfferModel = builder.skuOfferModel;
        this.skuJsonData = builder.skuJsonData;
        this.addCartCallback = builder.addCartCallback;
        this.orderCallback = builder.orderCallback;
    }

    /**
     * Falls back to Flutter whenever native data is incomplete. A null skuOfferModel therefore
     * opens the Flutter page even when the Flutter switch is off.
     */
    public void open() {
        if (!ODFlutterManager.getInstance().isUseFlutterSKU() && skuOfferModel != null && skuOfferModel.getOrderParamModel() != null) {
            openNativeSku();
        } else {
            openFlutterSku(offerId);
        }
    }

    /**
     * Passes only the model, action type, scene and order type as extras. The offer id, button
     * type, JSON data and both callbacks are not used on this route.
     */
    private void openNativeSku() {
        Intent intent = new Intent(context, SkuSelectActivity.class);
        intent.putExtra("sku_offer_info", skuOfferModel);
        intent.putExtra("user_operate_action", actionType);
        intent.putExtra("offer_scene", scene);
        intent.putExtra("user_operate_order_type", orderType);
        context.startActivity(intent);
    }

    /**
     * The plugin is set up only when the lookup returns a CommonSkuPlugin. Navigation happens
     * either way, so with any other plugin the page opens without the data and callbacks set here.
     */
    private void openFlutterSku(String offerId) {
        IPlugin iPlugin = PluginCenter.getInstance().getPlugin(AppUtil.getApplication(), "cbuSku");
        if (iPlugin instanceof CommonSkuPlugin) {
            CommonSkuPlugin commonSkuPlugin = (CommonSkuPlugin) iPlugin;
            commonSkuPlugin.setOfferJsonData(skuJsonData);
            commonSkuPlugin.setContext(context);
            commonSkuPlugin.setAddCardCallback(addCartCallback);
            commonSkuPlugin.setOrderCallback(orderCallback);
        }
        // A null or empty actionBtnType is sent as "custom". For example, with actionBtnType unset
        // and offerId "123", the query contains actionType=custom and offerId=123.
        Nav.from(context)
                .to(Uri.parse(String.format("https://flutter.m.marketplace.example?un_flutter=true&transparent=true&flutter_path=cbuSku&actionType=%s&Sku&offerId=%s", TextUtils.isEmpty(actionBtnType) ? "custom": actionBtnType, offerId)));
    }

    /**
     * No setter validates its input. Unset ints stay 0 and unset references stay null, and build()
     * accepts any combination.
     */
    public static class Builder {
        private Context context;
        private String offerId;
        private int actionType;
        private int orderType;
        private String scene;
        private String actionBtnType;
        private SkuOfferModel skuOfferModel;
        private JSONObject skuJsonData;
        private TradeService.Callback addCartCallback;
        private TradeService.Callback orderCallback;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder forOfferId(String offerId) {
            this.offerId = offerId;
            return this;
        }

        public Builder withAction(int action) {
            this.actionType = action;
            return this;
        }

        public Builder withOrderType(int orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder withActionBtnType(String actionBtnType) {
            this.actionBtnType = actionBtnType;
            return this;
        }

        public Builder withScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder withSkuOfferModel(SkuOfferModel skuOfferModel) {
            this.skuOfferModel = skuOfferModel;
            return this;
        }

        public Builder withJsonData(JSONObject skuJsonData) {
            this.skuJsonData = skuJsonData;
            return this;
        }

        public Builder withAddCartCallback(TradeService.Callback addCartCallback) {
            this.addCartCallback = addCartCallback;
            return this;
        }

        public Builder withOrderCallback(TradeService.Callback orderCallback) {
            this.orderCallback = orderCallback;
            return this;
        }

        public CommonSkuService build() {
            return new CommonSkuService(this);
        }
    }
}
