package com.alibaba.wireless.wangwang.cybertron.component.buyer;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

public class BuyerComponent extends RocUIComponent<StringComponentData> {
    public BuyerComponent(Context context) {
        super(context);
    }

    @Override
    protected CTReceptionForBuyerView createView() {
        return new CTReceptionForBuyerView(mContext);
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
            CTReceptionForBuyerView receptionForBuyerView = (CTReceptionForBuyerView)mHost;
            receptionForBuyerView.setData(mData);
        }
    }
}
