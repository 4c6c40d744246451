/*
 * Handles a coupon-claim tap. Logged-out users are sent to login and the tap is dropped. Otherwise
 * the coupon tag id is taken from the first element of initData and matched against the
 * "promotionItems" array in the data. An unclaimed match becomes a CouponGetRequest, sent
 * asynchronously through AliApiProxy. When the response code reports success or that the
 * per-person limit was exceeded, a Runnable posted to Handler_ marks the item as applied in the
 * same data object and rebinds the template's root view. This lets the template show the new
 * state, and an applied item sends no further requests.
 */
package com.alibaba.wireless.detail_dx.dxui.coupon;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String nativeName, Object initData, Object data, Object dinamicContext) {
        super.handleEvent(view, nativeName, initData, data, dinamicContext);
        // 处理登录
        if (!AliMemberHelper.getService().isLogin()) {
            AliMemberHelper.getService().login(true);
        } else {
            // initData must be a list whose first element is the coupon tag id as a String; an
            // empty id ends handling.
            ArrayList arrayList = (ArrayList) initData;
            final String couponTagId = (String) arrayList.get(0);
            if (TextUtils.isEmpty(couponTagId)) {
                return;
            }

            // The data must hold a "promotionItems" array, and only the first item whose
            // couponTagId matches is used.
            JSONArray couponArray = ((JSONObject) data).getJSONArray("promotionItems");
            for (int i = 0; i < couponArray.size(); i++) {
                JSONObject couponObject = couponArray.getJSONObject(i);
                String couponId = couponObject.getString("couponTagId");
                if (couponTagId.equals(couponId)) {
                    Boolean isApplied = couponObject.getBoolean("applied");
                    // A missing "applied" flag counts as not yet applied.
                    if (isApplied == null || !isApplied) {
                        CouponGetRequest couponGetRequest = new CouponGetRequest();
                        // couponId, couponType and creatorId must be numeric strings, or parsing
                        // throws; creatorId fills the seller id.
                        couponGetRequest.setCouponId(Long.parseLong(couponObject.getString("couponId")));
                        couponGetRequest.setCouponType(Integer.parseInt(couponObject.getString("couponType")));
                        couponGetRequest.setSellerId(Long.parseLong(couponObject.getString("creatorId")));
                        couponGetRequest.setBizId(couponObject.getString("bizId"));
                        couponGetRequest.setPromotionInfoTYpe(couponObject.getString("promotionInfoType"));
                        // couponId here holds the matched tag id, so the query source is the tag
                        // id as a number, and a tag "123" gives 123.
                        couponGetRequest.setQuerySource(Long.parseLong(couponId));
                        refreshUI(couponGetRequest, couponTagId, data, dinamicContext);
                        break;
                    } else {
                        // A coupon that is already applied ends handling without a request.
                        return;
                    }
                }
            }
        }
    }

    private void refreshUI(CouponGetRequest apiRequest, final String couponTagId, final Object data, final Object dinamicContext) {
        AliApiProxy.getApiProxy().asyncApiCall(apiRequest, CouponGetRequest.class, new NetDataListener() {

            @Override
            public void onProgress(String seq, int total, int progress) {

            }

            @Override
            public void onDataArrive(final NetResult netResult) {
                if (Global.isDebug()) {
                    Log.i("refreshUI", "onDataArrive");
                }
                // Any errCode other than "SUCCESS" is only logged and the UI is left unchanged.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    com.alibaba.wireless.core.util.Log.i("ListDataFetch", "refreshUI error " + netResult.description);

                } else if (netResult.bytedata != null) {
                    // The empty default means the UI changes only when data.model.code is read
                    // from the response.
                    String status = "";
                    try {
                        JSONObject json = JSON.parseObject(new String(netResult.bytedata)).getJSONObject("data").getJSONObject("model");
                        status = json.getString("code");
                    } catch (Exception e) {
                        // Response missing or malformed, status stays empty
                    }
                    // Both codes mark the coupon as applied; any other code leaves it as it was.
                    if ("APPLY_COUPON_SUCCESS".equals(status) || "APPLY_COUPON_PERSON_COUNT_EXCEED".equals(status)) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Searches again for the matching item in the same data object
                                    // the tap used, then changes it in place before rebinding.
                                    JSONArray couponArray = ((JSONObject) data).getJSONArray("promotionItems");
                                    for (int i = 0; i < couponArray.size(); i++) {
                                        JSONObject couponObject = couponArray.getJSONObject(i);
                                        String couponId = couponObject.getString("couponTagId");
                                        if (couponTagId.equals(couponId)) {
                                            couponObject.put("applied", true);
                                            // dinamicContext must be a DinamicContext so its root
                                            // view can be rebound with the updated data.
                                            Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), data, dinamicContext);
                                            break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }, (HashMap) null);
    }

}
