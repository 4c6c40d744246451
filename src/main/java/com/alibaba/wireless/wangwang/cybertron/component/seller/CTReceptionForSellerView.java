package com.alibaba.wireless.wangwang.cybertron.component.seller;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoResponseData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForSellerView;

public class CTReceptionForSellerView extends ReceptionForSellerView {
    public CTReceptionForSellerView(Context context) {
        super(context);
    }

    public CTReceptionForSellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData componentData) {
        MtopAliWwFootandorderinfoResponseData data = JSON.parseObject(componentData.getData(), MtopAliWwFootandorderinfoResponseData.class);
        if (data != null) {
            handlerDataArrived(data);
        }
    }
}
