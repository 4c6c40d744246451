/*
 * Claims a shop coupon when an item in a Dinamic list is tapped. The first event param gives the
 * item index into rootData.data.items. Items already marked isApply are skipped, and the rest
 * build a CouponApplyRequest from the item's fields. When the response reports success, the
 * handler sets isApply on that same JSON object inside rootData and rebinds the whole Dinamic root
 * view, so the change shows up. Each outcome that reaches the end of the callback shows a toast
 * and sends a click event carrying the result.
 */
package com.alibaba.wireless.search.dynamic.dinamic.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.request.coupon.CouponApplyRequest;
import com.alibaba.wireless.search.dynamic.request.coupon.CouponApplyResponse;
import com.alibaba.wireless.search.dynamic.request.coupon.CouponApplyResponseData;
import com.alibaba.wireless.search.dynamic.util.TrackPagingUtils;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CouponApplyEvent extends AbsDinamicEventHandler {


    @SuppressWarnings("unchecked")
    @Override
    public void handleEvent(View view, String eventName, Object eventSource, final Object rootData, final Object dinamicContext) {
        super.handleEvent(view, eventName, eventSource, rootData, dinamicContext);

        final JSONObject itemData;
        try {
            // A wrong param type, empty list, non-numeric index, missing path or out-of-range
            // index is caught here, and the method returns without doing anything.
            ArrayList<String> paramsList = (ArrayList<String>) eventSource;
            String itemPosition = paramsList.get(0);
            if (TextUtils.isEmpty(itemPosition)) {
                return;
            }
            int index = Integer.parseInt(itemPosition);
            // Resolves rootData.data.items[index], so an itemPosition of "2" selects the third
            // item.
            itemData = ((JSONObject) rootData).getJSONObject("data")
                    .getJSONArray("items").getJSONObject(index);
        } catch (Exception e) {
            return;
        }

        if (itemData == null) {
            return;
        }
        // A missing isApply is treated as not yet applied, because Boolean.TRUE.equals(null) is
        // false.
        if (Boolean.TRUE.equals(itemData.getBoolean("isApply"))) {
            return;
        }

        final CouponApplyRequest request = new CouponApplyRequest();
        request.couponType = itemData.getInteger("couponType");
        request.couponId = itemData.getString("couponId");
        request.sellerId = itemData.getString("sellerId");
        request.sellerLoginId = itemData.getString("sellerLoginId");
        request.sellerMemberId = itemData.getString("sellerMemberId");
        request.instanceSource = itemData.getString("sourceId");

        AliApiProxy.getApiProxy().asyncApiCacheCall(request, CouponApplyResponse.class, new NetDataListener() {

            @Override
            public void onDataArrive(NetResult response) {
                // The tracking args are built before the response is checked, but a null response
                // body, data or model returns early and sends no tracking event.
                final HashMap<String, String> args = new HashMap<String, String>();
                args.put("user_id", LoginStorage.getInstance().getUserId());
                args.put("seller_id", request.sellerId);
                args.put("coupon_id", request.couponId);
                args.put("pageId", PagingUtils.pageLifecycleId);
                args.put("se_keyword", FilterManager.getInstance().getFilterModel().keywords);
                if (response.isApiSuccess()) {
                    CouponApplyResponse applyResponse = (CouponApplyResponse) response.data;
                    if (applyResponse == null) {
                        return;
                    }
                    CouponApplyResponseData responseData = applyResponse.getData();
                    if (responseData == null) {
                        return;
                    }
                    if (responseData.model == null) {
                        return;
                    }
                    // collect_stat records the model's boolean status; a failed status also
                    // records its code as collect_msg.
                    args.put("collect_stat", String.valueOf(responseData.model.status));
                    if (responseData.model.status) {
                        // Mutates the item inside rootData so the rebind below renders it as
                        // applied, and a later tap on it returns at the isApply check.
                        itemData.put("isApply", true);
                        updateData(rootData, dinamicContext);
                        showToast("店铺券领取成功，请到我的-常用工具-我的优惠查看。");
                    } else {
                        args.put("collect_msg", responseData.model.code);
                        showToast(responseData.model.message);
                    }
                } else {
                    // This path covers responses where isApiSuccess is false.
                    showToast("店铺券领取失败，请稍后再试。");
                    args.put("collect_msg", "CouponApplyResponse Error");
                }
                // Merges the per-request args with TrackPagingUtils.trackData and sends them as
                // the search_coupon_apply click.
                DataTrack.getInstance().viewClick("", "search_coupon_apply", TrackPagingUtils.mergeTrackArgs(args, TrackPagingUtils.trackData));
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Rebinds the whole root view with the mutated rootData, but only when the context is a
     * DinamicContext; any other context type is ignored.
     */
    private void updateData(final Object rootData, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(),rootData,dinamicContext);
                }
            }
        });
    }

    /**
     * Posts the toast through Handler_ instead of showing it from the network callback, and uses
     * the application context rather than the tapped view's.
     */
    private void showToast(final String message) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getApplication(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
