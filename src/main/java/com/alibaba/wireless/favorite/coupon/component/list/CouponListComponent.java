/*
 * List component for the coupon page whose only change is its header, a CouponTitleComponent built
 * from dataKey; exposure tracking is turned off.
 */
package com.alibaba.wireless.favorite.coupon.component.list;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTListComponent;
import com.alibaba.wireless.favorite.coupon.component.title.CouponTitleComponent;
import com.alibaba.wireless.favorite.coupon.component.title.TitlePOJO;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class CouponListComponent extends CTListComponent {
    public CouponListComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
    }

    @Override
    protected RocUIComponent createHeaderComponent() {
        CouponTitleComponent subComponent = new CouponTitleComponent(mContext);
        TitlePOJO titlePOJO = new TitlePOJO();
        // A dataKey of "member" gives the membership-card title with the member icon
        // (coupon=false). Any other key, including null, gives the coupon title and the coupon
        // icon.
        if ("member".equals(dataKey)) {
            titlePOJO.coupon = false;
            titlePOJO.title = "会员卡";
        } else {
            titlePOJO.coupon = true;
            titlePOJO.title = "优惠券";
        }
        // A failure in setData is printed and swallowed, so the header component is still
        // returned, possibly without its data.
        try {
            subComponent.setData(titlePOJO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subComponent;
    }

    @Override
    public void exposeComponent() {
        //do nothing
    }
}
