/*
 * Fetches an offer's SKU data over the network, opens SkuSelectActivity with it, and reacts to
 * events posted on EventBus by adding to cart or placing an order. showSku and showLiveSku store
 * the caller's listeners, post a progress dialog through Handler_, and send an async request. On
 * success they store the returned OfferSkuInfoData, which every later event handler reads. The
 * controller registers itself before starting the activity. The add-to-cart, buy-now and select
 * handlers unregister it, and the first two act only when the event's business key equals the
 * stored data's key. For distribution offers, a ConditionHandle check must pass before the cart or
 * order call.
 */
package com.alibaba.wireless.sku;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.component.ConditionHandle;
import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.sku.event.PlaceOrderEvent;
import com.alibaba.wireless.sku.event.SkuSelectEvent;
import com.alibaba.wireless.sku.mtop.BaseDataModel;
import com.alibaba.wireless.sku.mtop.OfferSkuInfoData;
import com.alibaba.wireless.sku.mtop.QueryLiveOfferSkuInfoRequest;
import com.alibaba.wireless.sku.mtop.QueryLiveOfferSkuInfoResponse;
import com.alibaba.wireless.sku.mtop.QueryOfferSkuInfoRequest;
import com.alibaba.wireless.sku.mtop.QueryOfferSkuInfoResponse;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuController {
    /**
     * Set only by instance(). It may be an Activity or an Application: dialogs and the
     * distribution checks need an Activity, while an Application gets FLAG_ACTIVITY_NEW_TASK when
     * starting the screen.
     */
    private Context mContext;
    /**
     * Non-null only while a dialog created here exists. dismissDialog resets it, so the next
     * request can show a new one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Replaced on each response that reports SUCCESS, and left null when that response has no
     * data. The event handlers compare keys against, and build cart and order calls from, whatever
     * this holds at event time.
     */
    private OfferSkuInfoData mOfferSkuInfoData;
    /**
     * Set by both show methods. The place-order listener below is set only by showLiveSku.
     */
    private SkuAddCartListener mAddCartListener;
    private SkuPlaceOrderListner mSkuPlaceorderListner;

    /**
     * Creates a new controller on every call, so each caller owns its own dialog, data and
     * EventBus registration.
     */
    public static SkuController instance(Context context) {
        SkuController skuController = new SkuController();
        skuController.mContext = context;
        return skuController;
    }

    /**
     * Shows a dialog only for an Activity context and only if none exists, so repeated calls do
     * not stack dialogs. It cannot be cancelled, so it stays until dismissDialog runs on the
     * response.
     */
    private void showProgressDialog() {
        if ((mContext != null) && (mContext instanceof Activity) && (mProgressDialog == null)) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("加载中......");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    /**
     * Clears the reference even when the dialog is no longer showing, so a later
     * showProgressDialog can create a fresh one.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    public void showSku(String offerId, String operateList, String offerScene, SkuAddCartListener skuAddCartListener) {
        mAddCartListener = skuAddCartListener;
        // Showing is posted through Handler_ rather than done inline, matching the posted
        // dismissal in the response callback.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                showProgressDialog();
            }
        });

        final QueryOfferSkuInfoRequest request = new QueryOfferSkuInfoRequest();
        request.setOfferId(offerId);
        request.setOperateList(operateList);
        request.setOfferScene(offerScene);
        new AliApiProxy().asyncApiCall(request, QueryOfferSkuInfoResponse.class, new NetDataListener() {

            @Override
            public void onDataArrive(NetResult netResult) {
                // Dismissal is posted before the result is checked, so the dialog closes on
                // success, on error codes and on empty data alike.
                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
                // Only the exact code "SUCCESS" counts as success. Any other code is shown as the
                // toast text itself.
                if ("SUCCESS".equals(netResult.errCode)) {
                    QueryOfferSkuInfoResponse response = (QueryOfferSkuInfoResponse) netResult.getData();
                    mOfferSkuInfoData = response != null ? response.getData() : null;
                    // A null response or null data stops here with a toast. No screen is opened
                    // and no registration happens.
                    if ((response == null) || (mOfferSkuInfoData == null)) {
                        ToastUtil.showToast("数据请求失败");
                        return;
                    }
                    //首先要判定activity存不存在，不存在不弹SkuSelectActivity
                    if (mContext != null) {
                        // The data keeps the requested offer id and scene, because isDistribute
                        // later reads mOfferScene. A request with scene "distribution" therefore
                        // routes the later cart and order events through the distribution check.
                        mOfferSkuInfoData.mOfferId = request.getOfferId();
                        mOfferSkuInfoData.mOfferScene = request.getOfferScene();
                        // Registration happens before the activity starts so its events are not
                        // missed. Every handler below except PlaceOrderEvent unregisters, so each
                        // opening gets one round of events. A second success without an event in
                        // between keeps the existing registration.
                        if (!EventBus.getDefault().isRegistered(SkuController.this)) {
                            EventBus.getDefault().register(SkuController.this);
                        }
                        Intent intent = new Intent(mContext, SkuSelectActivity.class);
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (mContext instanceof Application) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.putExtra("sku_offer_info", mOfferSkuInfoData.getSkuOfferModel());
                        // The screen always opens in select mode here, whatever operateList asked
                        // for.
                        intent.putExtra("user_operate_action", SkuUtil.ACTION_SELECT);
                        intent.putExtra("offer_scene", offerScene);
                        mContext.startActivity(intent);

                        // baseDataModel may be missing, so it is checked here as in addCart and
                        // normalOrder.
                        BaseDataModel model = mOfferSkuInfoData.baseDataModel;
                        if (model != null) {
                            ODServiceLocator.getInstance().getAutoIssueCoupons()
                                    .execute(mContext, model.getOfferId() + "", model.getMemberId(), model.getLoginId());
                        }
                    }
                } else {
                    ToastUtil.showToast(netResult.errCode);
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Same flow as showSku, with these differences. The request is keyed by feed id and index.
     * Errors go to searchOfferIndexListener instead of a toast. This method also stores the
     * place-order listener that PlaceOrderEvent uses.
     */
    public void showLiveSku(String offerId, String operateList, String offerScene, String feedId, int index, SkuAddCartListener skuAddCartListener, final SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner) {
        mAddCartListener = skuAddCartListener;
        mSkuPlaceorderListner = skuPlaceOrderListner;
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                showProgressDialog();
            }
        });


        final QueryLiveOfferSkuInfoRequest request = new QueryLiveOfferSkuInfoRequest();
        // An empty offerId leaves the request's offer id unset. offerId must not be null, since
        // equals is called on it.
        if (!offerId.equals("")) {
            request.setOfferId(offerId);
        }
        request.setFeedId(feedId);
        request.setIndex(index);
        new AliApiProxy().asyncApiCall(request, QueryLiveOfferSkuInfoResponse.class, new NetDataListener() {

            @Override
            public void onDataArrive(NetResult netResult) {
                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
                if ("SUCCESS".equals(netResult.errCode)) {
                    QueryLiveOfferSkuInfoResponse response = (QueryLiveOfferSkuInfoResponse) netResult.getData();
                    mOfferSkuInfoData = response != null ? response.getData() : null;
                    if ((response == null) || (mOfferSkuInfoData == null)) {
                        ToastUtil.showToast("数据请求失败");
                        return;
                    }
                    //首先要判定activity存不存在，不存在不弹SkuSelectActivity
                    if (mContext != null) {
                        mOfferSkuInfoData.mOfferId = request.getOfferId();
                        // The scene comes from the caller, since this request carries none.
                        mOfferSkuInfoData.mOfferScene = offerScene;
                        Intent intent = new Intent(mContext, SkuSelectActivity.class);
                        if (mContext instanceof Application) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        // Unlike showSku, a missing SKU model shows a toast instead of opening the
                        // screen, and the controller is then not registered on EventBus.
                        if (mOfferSkuInfoData.getSkuOfferModel() != null) {
                            // Unlike showSku, no isRegistered check is made before registering.
                            EventBus.getDefault().register(SkuController.this);
                            intent.putExtra("sku_offer_info", mOfferSkuInfoData.getSkuOfferModel());
                            intent.putExtra("user_operate_action", SkuUtil.ACTION_SELECT);
                            intent.putExtra("offer_scene", offerScene);
                            mContext.startActivity(intent);

                            BaseDataModel model = mOfferSkuInfoData.baseDataModel;
                            if (model != null) {
                                ODServiceLocator.getInstance().getAutoIssueCoupons()
                                        .execute(mContext, model.getOfferId() + "", model.getMemberId(), model.getLoginId());
                            }
                         } else {
                             ToastUtil.showToast("数据请求失败");
                        }                       
                    }
                } else {
                    // A non-SUCCESS code calls onFailed on searchOfferIndexListener, so that
                    // listener must be non-null. A null response or data under SUCCESS shows a
                    // toast instead and does not call it.
                    searchOfferIndexListener.onFailed();
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(final AddToManifestEvent event) {
        // Unregisters before the key check, so even an event for another offer ends this
        // controller's round of events.
        EventBus.getDefault().unregister(this);
        // Ignores events whose key is null, empty or different from the stored data's key. This
        // keeps one controller from acting on another screen's add-to-cart.
        if ((event != null) && (!TextUtils.isEmpty(event.getBusinessKey())) && (event.getBusinessKey().equals(mOfferSkuInfoData.getBusinessKey()))) {
            if (isDistribute(mOfferSkuInfoData)) {
                // fxScene and userId default to empty strings when the order params or base data
                // are missing, and the check still runs with those values.
                String fxScene = "";
                OrderParamModel orderParamModel = mOfferSkuInfoData.orderParamModel;
                if (orderParamModel != null) {
                    if (orderParamModel.getFxParam() != null) {
                        fxScene = orderParamModel.getFxParam().getFxScene();
                    }
                }
                String userId = "";
                if (mOfferSkuInfoData.baseDataModel != null) {
                    userId = mOfferSkuInfoData.baseDataModel.getUserId();
                }
                // The distribution check runs only with an Activity context. With any other
                // context, a distribution offer is not added to the cart at all.
                if (mContext != null && mContext instanceof Activity) {
                    ConditionHandle conditionHandle = new ConditionHandle();
                    conditionHandle.handle(
                            (Activity) mContext,
                            userId,
                            LoginStorage.getInstance().getUserId(),
                            fxScene,
                            new HandlerListener() {
                                @Override
                                public void onSuccess() {
                                    // The cart call happens only after the distribution
                                    // relationship check passes.
                                    addCart(event);
                                }

                                @Override
                                public void onFaile(int code, String reason) {
                                    // A missing reason is replaced by a default message before it
                                    // is shown and logged.
                                    reason = TextUtils.isEmpty(reason) ? "判断分销关系失败" : reason;
                                    ToastUtil.show(mContext, reason);
                                    Log.a("addcart_conditionhandle_fail", reason);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }
                    );
                }

            } else {
                addCart(event);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final PlaceOrderEvent event) {
        if (event != null) {
            mSkuPlaceorderListner.onSkuPlaced();
        }
    }

    /**
     * Only the exact scene "distribution" matches. A null scene gives false, because equals is
     * called on the literal.
     */
    private boolean isDistribute(OfferSkuInfoData source) {
        return ("distribution").equals(source.mOfferScene);
    }

    /**
     * Returns without a cart call or feedback when base data is missing. Otherwise it builds one
     * cart entry per selected SKU item, keyed by the base data's user id and offer id.
     */
    private void addCart(AddToManifestEvent event) {
        if (mOfferSkuInfoData.baseDataModel == null) {
            return;
        }
        CartDataBuilder builder = new CartDataBuilder(
                mOfferSkuInfoData.baseDataModel.getUserId(),
                "" + mOfferSkuInfoData.baseDataModel.getOfferId());
        String cartType = null;
        // orderParamModel may be missing, as the add-cart handler also allows.
        if (mOfferSkuInfoData.orderParamModel != null && mOfferSkuInfoData.orderParamModel.getAddCartParam() != null) {
            cartType = mOfferSkuInfoData.orderParamModel.getAddCartParam().getCartType();
        }

        // Logs the click only after the base-data check, so nothing is logged when no cart call is
        // made.
        UTLog.pageButtonClickExt("all_purchase", "offerId=" + mOfferSkuInfoData.baseDataModel.getOfferId());

        List<SkuBOModel> skuBOM = event.getSkuBOModel();
        for (SkuBOModel skuBOModel : skuBOM) {
            List<SkuBOInfoMap> skuItems = skuBOModel.getSkuItems();
            for (SkuBOInfoMap boInfoMap : skuItems) {
                // Items with a count of zero or less are skipped. For example, an item with specId
                // "A" and count 3 adds addSkuBiz("A", 3), an item with an empty specId and count 2
                // adds addNonBiz(2), and an item with count 0 adds nothing.
                if (boInfoMap.getSkuInfo().getSelectCount() > 0) {
                    if (!TextUtils.isEmpty(boInfoMap.getSkuInfo().getSpecId())) {
                        builder.addSkuBiz(
                                boInfoMap.getSkuInfo().getSpecId(),
                                boInfoMap.getSkuInfo().getSelectCount());
                    } else {
                        builder.addNonBiz(boInfoMap.getSkuInfo().getSelectCount());
                    }
                }
            }
        }
        CartBO bo = new CartBO(true);
        // cartType stays null when there are no add-cart params, and it is passed on as null.
        bo.addCart(builder, cartType, new SessionBO.ResponseCallback<CartBO>() {
            @Override
            public void onDone(CartBO result) {
                // On success the caller's listener is notified first, then a toast is shown. A
                // promotion view follows only when a big-promotion add-cart URL exists and the
                // context is an Activity.
                if (mAddCartListener != null) {
                    mAddCartListener.onSkuAddedToCart();
                }
                if (mContext != null) {
                    ToastUtil.show(mContext, "加入进货单成功");
                }
                if (mOfferSkuInfoData.bigPromModel != null
                        && !TextUtils.isEmpty(mOfferSkuInfoData.bigPromModel.getAddCartUrl())
                        && mContext != null
                        && mContext instanceof Activity) {
                    SkuPromotionViewManager skuPromotionViewManager = new SkuPromotionViewManager((Activity) mContext);
                    skuPromotionViewManager.show(mOfferSkuInfoData.bigPromModel.getAddCartUrl());
                }
            }

            @Override
            public void onFail(CartBO result, int errCode, String message) {
                // An empty failure message is replaced by a default text. The toast is skipped
                // without a context, but the log entry is always written.
                message = TextUtils.isEmpty(message) ? "加入进货单失败" : message;
                if (mContext != null) {
                    ToastUtil.show(mContext, message);
                }
                Log.a("add_cart_fail ", message);
            }
        });
    }

    /**
     * Same one-shot unregister and key check as for add-to-cart. The distribution branch here
     * checks baseDataModel for null.
     */
    @Subscribe
    public void onEventMainThread(final BuyNowEvent event) {
        EventBus.getDefault().unregister(this);
        if ((event != null) && (!TextUtils.isEmpty(event.getBusinessKey())) && (event.getBusinessKey().equals(mOfferSkuInfoData.getBusinessKey()))) {
            if (isDistribute(mOfferSkuInfoData)) {
                String fxScene = "";
                OrderParamModel orderParamModel = mOfferSkuInfoData.orderParamModel;
                if (orderParamModel != null) {
                    if (orderParamModel.getFxParam() != null) {
                        fxScene = orderParamModel.getFxParam().getFxScene();
                    }
                }
                // As with add-to-cart, a distribution offer without an Activity context places no
                // order.
                if (mContext != null && mContext instanceof Activity) {
                    ConditionHandle conditionHandle = new ConditionHandle();
                    conditionHandle.handle(
                            (Activity) mContext,
                            mOfferSkuInfoData.baseDataModel != null ? mOfferSkuInfoData.baseDataModel.getUserId() : "",
                            LoginStorage.getInstance().getUserId(),
                            fxScene,
                            new HandlerListener() {
                                @Override
                                public void onSuccess() {
                                    // The order uses the SKU models carried by the event, not any
                                    // data held by this controller.
                                    normalOrder(event.getSkuBOModel());
                                }

                                @Override
                                public void onFaile(int code, String reason) {
                                    reason = TextUtils.isEmpty(reason) ? "判断分销关系失败" : reason;
                                    ToastUtil.show(mContext, reason);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }
                    );
                }
            } else {
                normalOrder(event.getSkuBOModel());
            }
        }
    }

    /**
     * Returns silently when base data is missing. Otherwise it records an "all_order" click with
     * the offer id, then orders the given SKU models.
     */
    private void normalOrder(List<SkuBOModel> skuBOModel) {
        if (mOfferSkuInfoData.baseDataModel == null) {
            return;
        }
        Map map = new HashMap<>();
        map.put("offerId", mOfferSkuInfoData.baseDataModel.getOfferId() + "");
        DataTrack.getInstance().viewClick("", "all_order", map);
        OrderBO bo = OrderBO.instance();
        // The flow comes from the order params. Both result callbacks are empty, so neither
        // success nor failure reaches the user or any listener from here.
        bo.order(skuBOModel, mOfferSkuInfoData.baseDataModel.getOfferId(), mOfferSkuInfoData.orderParamModel.getFlow(), null, new SessionBO.ResponseCallback<OrderBO>() {
            @Override
            public void onDone(OrderBO object) {
            }

            @Override
            public void onFail(OrderBO object, int errorCode, String errorMessage) {
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final SkuSelectEvent event) {
        EventBus.getDefault().unregister(this);
    }
}
