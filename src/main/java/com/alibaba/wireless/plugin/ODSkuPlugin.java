/*
 * Gives a chat page the SKU data of the current offer and sends two purchase cards when the user
 * finishes choosing a SKU. The host first fills the offer data, auto-show flag and bucket id
 * through the setters. The "skuData" action then packs them into one JSON reply and clears the
 * auto-show flag once it has been reported. "skuSelectFinished" fires two asynchronous mtop
 * requests built from the same params, one from the user to the seller marked for the supplier
 * view and one in the opposite direction marked for the buyer view, and then answers "close".
 */
package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;

public class ODSkuPlugin implements IPlugin {
    /**
     * Returned by getPluginName.
     */
    public static final String NAME = "chatSku";
    private static final String TYPE_CLOSE = "close";
    /**
     * Null until setOfferDetailData; skuData answers with an empty success while it is null, and
     * both card senders read the seller login id from it, so it must be set before
     * skuSelectFinished.
     */
    private DXOfferDetailData mOfferDetailData;
    /**
     * Reported as is_auto_show in one data-carrying skuData reply and then reset to false.
     */
    private boolean mAutoShow;
    /**
     * Stays 0 until setBucketId is called.
     */
    private int mBucketId;

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Action(action = "skuData")
    public void skuData(@CallbackParam IPluginCallback callback) {
        // No offer yet, so the caller gets a success with no payload rather than an error.
        if (mOfferDetailData == null) {
            PluginCallBackUtil.callSuccess(callback);
        } else {
            // Reply shape: skuInfo.offerModel holds the order-param, SKU and base models, and the
            // flat keys beside skuInfo repeat title, id, picture and seller from the same base
            // model.
            JSONObject result = new JSONObject();
            JSONObject skuInfo = new JSONObject();
            JSONObject offerModel = new JSONObject();

            offerModel.put("orderParamModel", mOfferDetailData.getOrderParamModel().getOrderParam());
            offerModel.put("offerSkuModel", mOfferDetailData.getSkuModel());
            offerModel.put("baseDataModel", mOfferDetailData.getTempModel());

            skuInfo.put("offerModel", offerModel);
            result.put("skuInfo", skuInfo);
            result.put("is_auto_show", mAutoShow);
            result.put("bucket_id", mBucketId);
            // The buyer is the logged-in member, not anyone taken from the offer.
            result.put("buyer_id", AliMemberHelper.getService().getUserId());
            result.put("offerTitle", mOfferDetailData.getTempModel().getOfferTitle());
            result.put("offerId", mOfferDetailData.getTempModel().getOfferId());
            result.put("offerPicUrl", mOfferDetailData.getTempModel().getDefaultOfferImg());
            result.put("seller_id", mOfferDetailData.getTempModel().getSellerUserId());

            // The reply is sent first, so it still carries the true flag before it is cleared.
            PluginCallBackUtil.callSuccess(callback, result);
            if (mAutoShow) {
                mAutoShow = false;
            }
        }
    }

    @Action(action = "skuSelectFinished")
    public void skuSelectFinished(@Param("params") JSONObject params, @CallbackParam IPluginCallback callback) {
        // Order matters: sendH5Card writes viewer=supplier into the caller's own params, and
        // sendH5CardTemp then clones that object before setting viewer=buyer.
        sendH5Card(params);
        sendH5CardTemp(params);
        // Both requests are asynchronous, so "close" is returned without waiting for either card
        // to be sent.
        PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
    }

    public void setOfferDetailData(DXOfferDetailData data) {
        mOfferDetailData = data;
    }

    public void setAutoShow(boolean autoShow) {
        mAutoShow = autoShow;
    }
    public void setBucketId(int bucketId){
        mBucketId = bucketId;
    }

    // card from the current user to the seller, viewed as supplier
    private void sendH5Card(JSONObject params) {
        // Same widget service call as sendH5CardTemp; only the sender, receiver and viewer differ.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "mboxFnService:mboxFnService");
        mtopApi.put("methodName", "execute");

        JSONObject args = new JSONObject();
        args.put("fnComponentId", "sendCard");

        JSONObject fnComponentParam = new JSONObject();
        fnComponentParam.put("bizName", "cbu_im_gyp_ksxp_h5");
        fnComponentParam.put("receiverLoginId", mOfferDetailData.getTempModel().getSellerLoginId());
        fnComponentParam.put("senderLoginId", AliMemberHelper.getService().getLoginId());
        // The card template comes from quickPurchaseCardId, and the whole params object is also
        // sent as the template data.
        fnComponentParam.put("templateId", params.getString("quickPurchaseCardId"));
        // This changes the caller's object in place rather than a copy.
        params.put("viewer", "supplier");
        fnComponentParam.put("templateData", params);
        args.put("fnComponentParam", fnComponentParam);

        mtopApi.put("params", args);
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        // The listener only checks for success and passes nothing back to the plugin caller.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    MtopResponseData response = (MtopResponseData) netResult.getData();
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    // card from the seller to the current user, viewed as buyer
    private void sendH5CardTemp(JSONObject params) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "mboxFnService:mboxFnService");
        mtopApi.put("methodName", "execute");

        JSONObject args = new JSONObject();
        args.put("fnComponentId", "sendCard");

        JSONObject fnComponentParam = new JSONObject();
        fnComponentParam.put("bizName", "cbu_im_gyp_ksxp_h5");
        // Receiver and sender are the reverse of sendH5Card: the seller sends and the current user
        // receives.
        fnComponentParam.put("receiverLoginId", AliMemberHelper.getService().getLoginId());
        fnComponentParam.put("senderLoginId", mOfferDetailData.getTempModel().getSellerLoginId());
        fnComponentParam.put("templateId", params.getString("quickPurchaseCardId"));
        // Works on a clone, so the viewer key is set on a separate object from the one given to
        // the supplier card.
        JSONObject cloneData = (JSONObject) params.clone();
        cloneData.put("viewer", "buyer");
        fnComponentParam.put("templateData", cloneData);
        args.put("fnComponentParam", fnComponentParam);

        mtopApi.put("params", args);
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    MtopResponseData response = (MtopResponseData) netResult.getData();
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    /**
     * No setup or teardown; all state lives in the fields set by the host.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getPluginName() {
        return NAME;
    }
}
