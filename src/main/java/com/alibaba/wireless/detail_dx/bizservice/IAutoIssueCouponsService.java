package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

/**
 * Hands the seller's automatic coupons to the buyer once the buyer shows intent to buy an offer
 * (adds it to the purchase list or opens its SKU picker).
 */
public interface IAutoIssueCouponsService {

    void execute(Context context, String offerId, String sellerMemberId, String sellerLoginId);
}
