package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

import com.alibaba.wireless.detail_dx.model.DXTempModel;

/** Applies the cross-shop coupon that the offer's page data says the buyer may take. */
public interface IChtCouponApplyService {

    void execute(Context context, DXTempModel model);
}
