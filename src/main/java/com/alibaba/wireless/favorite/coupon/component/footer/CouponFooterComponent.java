/*
 * Footer of the coupon panel: it binds a string-only data model to its layout. It also turns the
 * layout's close click into a CouponCloseEvent on the component's event bus.
 */
package com.alibaba.wireless.favorite.coupon.component.footer;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.coupon.event.CouponCloseEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CouponFooterComponent extends BaseMVVMComponent<StringComponentData> {
    public CouponFooterComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_coupon_footer;
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Only the "$onClose" click is handled, and other click events pass through untouched.
        // When no bus is attached, nothing is posted.
        if ("$onClose".equals(clickEvent.getEvent())) {
            if (mBus != null) {
                mBus.post(new CouponCloseEvent());
            }
        }
    }
}
