package com.alibaba.wireless.wangwang.cybertron.component.coupon;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

import java.util.Map;

public class CouponComponent extends RocUIComponent<StringComponentData> {
    public CouponComponent(Context context) {
        super(context);
    }

    @Override
    protected CTAcquireCouponView createView() {
        CTAcquireCouponView view = new CTAcquireCouponView(mContext);

        if (mComponentContext != null && mComponentContext.getPageContext() != null) {
            Map<String, String> option = mComponentContext.getPageContext().getOption();
            if(option != null) {
                view.sellerId = option.get("sellerId");
            }
        }

        return view;
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public void setData(Object data) {
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mData != null && mHost != null) {
            CTAcquireCouponView receptionForBuyerView = (CTAcquireCouponView)mHost;
            receptionForBuyerView.setData(mData);
        }
    }
}
