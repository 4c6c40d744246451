package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponseData;

/**
 * A seller's coupon in the chat: its title and amount, and a button that takes it.
 */
public class AcquireCouponView extends LinearLayout {
    protected MtopAcquireCouponInfoResponseData.Coupon couponInfoModel;
    protected TextView couponText;
    protected TextView acquireButton;

    public AcquireCouponView(Context context) {
        this(context, null);
    }

    public AcquireCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        couponText = new TextView(context);
        couponText.setTextColor(0xFF333333);
        acquireButton = new TextView(context);
        acquireButton.setText("领取");
        acquireButton.setTextColor(0xFFFFFFFF);
        acquireButton.setBackgroundColor(0xFFFF6600);
        addView(couponText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(acquireButton);
    }

    public void setCouponInfoModel(MtopAcquireCouponInfoResponseData.Coupon coupon) {
        this.couponInfoModel = coupon;
    }

    public void bindDatas() {
        if (couponInfoModel == null) {
            return;
        }
        couponText.setText(couponInfoModel.getTitle() + "  ¥" + couponInfoModel.getAmount());
    }

    public void setOnAcauireCouponListener(OnClickListener listener) {
        acquireButton.setOnClickListener(listener);
    }
}
