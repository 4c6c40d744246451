/*
 * Handles a take-coupon event from a card. If the user is not logged in it only starts login.
 * Otherwise onTakeCouponClick checks params, stops with a hint if the author is not followed, and
 * sends a take request through PickActionBO. The async callback either marks the coupon as taken
 * and refreshes through updateData, or shows a failure toast.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

public class DXPickTakeCouponEventHandler extends DXPickBaseEventHandler {
    // 领取优惠券
    public static final long DX_EVENT_PICK_TAKE_COUPON_EVENT = 2592137464494602037L;

    @Override
    protected void onEvent(View view, JSONObject params, Object obj) {
        if (AliMemberHelper.getService().isLogin()) {
            try {
                onTakeCouponClick(view, params, obj);
            } catch (Exception e) {
                // Only covers the synchronous part of onTakeCouponClick. A failed request is
                // reported by the callback's onFail, which shows the same toast.
                ToastUtil.showToast("优惠券领取失败");
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * 领取卡片上的优惠券，成功后标记为已领取并刷新数据
     */
    public void onTakeCouponClick(View view, JSONObject params, Object obj) {
        if (params == null || !params.containsKey("couponInfo")) {
            return;
        }
        // The key can exist and still hold null, so the result is checked again below.
        final JSONObject couponInfo = params.getJSONObject("couponInfo");
        if (couponInfo == null) {
            return;
        }
        // getBooleanValue on the fastjson object; a missing "notFollowed" key reads as false.
        boolean notFollowed = params.getBooleanValue("notFollowed");
        if (notFollowed) {
            ToastUtil.showToast("请先关注再领取");
            return;
        }
        // getLongValue reads a missing feedId as 0, and the request is still sent with that value.
        final long feedId = params.getLongValue("feedId");
        String shopLoginId = params.getString("authorLoginId");
        final long templetId = couponInfo.getLongValue("couponId");
        final int sourceType = couponInfo.getIntValue("couponType");

        UTLog.pageButtonClickExt("tiaohuo_card_receive_coupons", getUtArgs(params));
        PickActionBO.getInstance().takeCoupon(shopLoginId, feedId, templetId, sourceType,
                new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("优惠券领取成功");
                        // drawStatus is set on couponInfo before updateData runs, so the refresh
                        // sees the coupon as taken.
                        couponInfo.put("drawStatus", true);
                        updateData(view, params, obj);

                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("优惠券领取失败");
                    }
                });
    }
}
