/*
 * Claims a coupon shown on a pick card for a logged-in user who follows the author. The click
 * reads the feed, author and coupon ids from the card JSON, logs it and calls
 * PickActionBO.takeCoupon. On success it marks couponInfo as drawn in place and re-binds the card
 * view.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

public class TakeCouponEvent extends PickBaseEvent {
    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        // Guests are sent to login and the click ends there.
        if(!AliMemberHelper.getService().isLogin()){
            AliMemberHelper.getService().login(true);
            return;
        }

        try {
            onTakeCouponClick(data,dinamicContext);
        } catch (Exception e) {
        }
    }
    public void onTakeCouponClick(final JSONObject data,final Object dinamicContext) {
        // A card without a couponInfo object does nothing.
        if(data==null || !data.containsKey("couponInfo"))return;
        final JSONObject couponInfo = data.getJSONObject("couponInfo");
        if(couponInfo==null)return;

        // As in SetNoticeEvent, a missing notFollowed key reads as false.
        if(data.getBooleanValue("notFollowed")){
            ToastUtil.showToast("请先关注再领取");
            return;
        }

        long feedId = data.getLongValue("feedId");
        String authorLoginId = data.getString("authorLoginId");
        // Missing ids or a missing type read as 0 through getLongValue and getIntValue.
        long couponId = couponInfo.getLongValue("couponId");
        int couponType = couponInfo.getIntValue("couponType");


        UTLog.pageButtonClickExt("tiaohuo_card_receive_coupons", getUtArgs(data));

        PickActionBO.getInstance().takeCoupon(authorLoginId, feedId, couponId, couponType, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("优惠券领取成功");
                // couponInfo is the object held inside data, so setting drawStatus here changes
                // what updateData binds.
                couponInfo.put("drawStatus",true);
                updateData(data,dinamicContext);
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("优惠券领取失败");
            }
        });
    }

    private void updateData(final Object data, final Object dinamicContext) {
        // The re-bind runs through Handler_, and only when the context is a DinamicContext.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), data, dinamicContext);
                }
            }
        });
    }
}
