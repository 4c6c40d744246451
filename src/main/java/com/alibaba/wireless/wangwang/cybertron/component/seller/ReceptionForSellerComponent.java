package com.alibaba.wireless.wangwang.cybertron.component.seller;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForSellerView;

public class ReceptionForSellerComponent extends RocUIComponent<StringComponentData> {
    public ReceptionForSellerComponent(Context context) {
        super(context);
    }

    @Override
    protected ReceptionForSellerView createView() {
        return new CTReceptionForSellerView(mContext);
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
            CTReceptionForSellerView receptionForSellerView = (CTReceptionForSellerView)mHost;
            receptionForSellerView.setData(mData);
        }
    }
}
