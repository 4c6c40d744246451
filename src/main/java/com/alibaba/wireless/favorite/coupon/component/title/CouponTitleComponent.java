/*
 * Section title row of the coupon list: it renders TitlePOJO into its layout, and its empty
 * exposeComponent keeps this row out of exposure tracking.
 */
package com.alibaba.wireless.favorite.coupon.component.title;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class CouponTitleComponent extends BaseMVVMComponent<TitlePOJO> {
    public CouponTitleComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_coupon_title;
    }

    @Override
    public Class<TitlePOJO> getTransferClass() {
        return TitlePOJO.class;
    }

    @Override
    public void exposeComponent() {
        //do nothing
    }
}
