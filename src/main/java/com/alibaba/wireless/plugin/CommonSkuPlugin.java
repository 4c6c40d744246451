/*
 * Serves the "cbuSku" plugin's SKU screen: it supplies SKU data and turns the user's final choice
 * into an add-to-cart or order request. The host must first inject state through the setters:
 * offer JSON, an Activity context and the two trade callbacks. skuData answers from the injected
 * offer JSON when it already holds a skuModel, and otherwise fetches data through SkuDataRepo.
 * finishSkuSelected parses the selection JSON into SelectedParamModel and routes it by type to
 * TradeServiceV2. It then tells the caller to close.
 */
package com.alibaba.wireless.plugin;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.trade.TradeServiceV2;

import java.util.List;

public class CommonSkuPlugin implements IPlugin {

    public static final String NAME = "cbuSku";
    public static final String ACTION_TYPE_ADD_CART = "addCart";
    public static final String ACTION_TYPE_ORDER = "order";
    public static final String ACTION_TYPE_DX_ORDER = "dxOrder";
    private static final String ACTION_TYPE_COLLECT = "collect";
    public static final String ACTION_TYPE_CANCEL = "cancel";
    public static final String ACTION_TYPE_CUSTOM = "custom";
    /**
     * Handed unchanged to TradeServiceV2.addCart; it stays null unless setAddCardCallback was
     * called.
     */
    private TradeService.Callback addCartCallback;

    private static final String TYPE_CLOSE = "close";

    private Context context;
    /**
     * Offer JSON set by the host; skuData edits this object in place rather than working on a
     * copy.
     */
    private JSONObject mJsonOfferData;
    private TradeService.Callback orderCallback;

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }


    /**
     * Any preset offer data that has a skuModel takes priority over a network fetch, so offerId is
     * only used on the fetch path.
     */
    @Action(action = "skuData")
    public void skuData(@Param("offerId") final String offerId, @CallbackParam final IPluginCallback callback){

        // 已有 sku 数据时直接返回
        if(mJsonOfferData != null && mJsonOfferData.getJSONObject("skuModel") != null){
            // These keys are dropped from the shared object itself, so later readers of
            // mJsonOfferData also no longer see them.
            mJsonOfferData.remove("layoutProtocol");
            mJsonOfferData.remove("selectedSku");
            Object tempModelData = mJsonOfferData.remove("tempModel");
            // 用 bottomBar（或 tempModel）充当 offerBaseInfo
            if(mJsonOfferData.containsKey("bottomBar") && mJsonOfferData.getJSONObject("bottomBar") != null){
                tempModelData = mJsonOfferData.remove("bottomBar");
            }
            if(tempModelData != null){
                mJsonOfferData.put("offerBaseInfo",tempModelData);
            }

            PluginCallBackUtil.callSuccess(callback,mJsonOfferData);
            return;
        }

        // 否则单独请求 sku 数据
        SkuDataRepo repo = new SkuDataRepo();
        // The fetch path reports through the callback, so this method returns before the result is
        // known.
        repo.fetchSkuData(offerId, new SkuDataRepo.Callback() {
            @Override
            public void onSkuDataArrived(JSONObject data) {
                // A null or empty JSON object counts as failure, so the caller never gets an empty
                // success.
                if (data == null || data.isEmpty()) {
                    PluginCallBackUtil.callFailed(callback);
                } else {
                    PluginCallBackUtil.callSuccess(callback, data);
                }
            }
        });

    }

    /**
     * The callback always gets "close" after any branch, including unknown types; the trade
     * outcome goes only to the injected TradeService callbacks. A null type makes the String
     * switch throw before any callback is sent.
     */
    @Action(action = "finishSkuSelected")
    public void finishSkuSelected(@Param("type") String type, @Param("params")String params,@Param("offerId")String offerId,@CallbackParam final IPluginCallback callback){
        // params must be a JSON object whose keys match SelectedParamModel's public fields; keys
        // with no matching field are not mapped onto the model.
        SelectedParamModel selectedParamModel = JSON.parseObject(params,SelectedParamModel.class);
        switch (type) {
           case ACTION_TYPE_ADD_CART:
                addCart(selectedParamModel);
                break;
            case ACTION_TYPE_ORDER:
            // Order, dxOrder and collect share one path, so TradeServiceV2.order cannot tell them
            // apart from this call.
            case ACTION_TYPE_DX_ORDER:
            case ACTION_TYPE_COLLECT:
                order(selectedParamModel);
                break;
            case ACTION_TYPE_CANCEL:
                cancel();
                break;
            case ACTION_TYPE_CUSTOM:
                select();
                break;
        }
        PluginCallBackUtil.callSuccess(callback,TYPE_CLOSE);
    }

    /**
     * Needs an Activity from setContext. Without one, a debug build throws and a release build
     * silently skips the cart request, while the caller is still told to close.
     */
    private void addCart(SelectedParamModel selectedParamModel) {
        if (context instanceof Activity) {
            TradeServiceV2 tradeService = new TradeServiceV2();
            tradeService.addCart(((Activity) context), selectedParamModel.needDistribute(), selectedParamModel.fxScene, selectedParamModel.sellerUserId, selectedParamModel.offerId, selectedParamModel.cartType, selectedParamModel.skuList, addCartCallback);
        } else {
            if(Global.isDebug()){
                throw new IllegalArgumentException("You need to pass a Activity context to CommonSkuService");
            }
        }
    }

    /**
     * Same context rule as addCart, but it also passes flow and the installment info, and reports
     * to orderCallback.
     */
    private void order(SelectedParamModel selectedParamModel) {
        if (context instanceof Activity) {
            TradeServiceV2 tradeService = new TradeServiceV2();
            tradeService.order(((Activity) context), selectedParamModel.needDistribute(), selectedParamModel.fxScene, selectedParamModel.sellerUserId, selectedParamModel.offerId, selectedParamModel.flow, selectedParamModel.skuCreditInstallmentInfo, selectedParamModel.skuList, orderCallback);
        } else {
            if(Global.isDebug()){
                throw new IllegalArgumentException("You need to pass a Activity context to CommonSkuService");
            }
        }
    }

    private void cancel() {
    }

    private void select() {
    }


    public void setOfferJsonData(JSONObject offerData){
        this.mJsonOfferData = offerData;
    }
    public void setContext(Context context){
        this.context = context;
    }

    public void setAddCardCallback(TradeService.Callback orderActivityCallback) {
        this.addCartCallback = orderActivityCallback;
    }
    public void setOrderCallback(TradeService.Callback orderCallback) {
        this.orderCallback = orderCallback;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * One chosen spec and how many of it to buy, filled from the selection JSON.
     */
    public static class SkuItem {
        public String specId;
        public long buyCount;
    }

    public static class SkuCreditInstallmentInfo {
        public String tradeScene;
        public String payChannel;
        public String installmentCode;
    }

    /**
     * Built by fastjson from the params string of finishSkuSelected; unset booleans stay false and
     * unset objects stay null.
     */
    public static class SelectedParamModel {

        public String scene;
        public String fxScene;
        public boolean canIgnoreCheckFx;
        public String offerId;
        public String sellerUserId;
        public String flow;
        public String cartType;
        public SkuCreditInstallmentInfo skuCreditInstallmentInfo;
        public List<SkuItem> skuList;

        /**
         * Distribution checks apply only when scene is exactly "distribution" and canIgnoreCheckFx
         * is false. For example, scene "distribution" with canIgnoreCheckFx true gives false.
         */
        public boolean needDistribute() {
            return !canIgnoreCheckFx && "distribution".equals(scene);
        }
    }
}
