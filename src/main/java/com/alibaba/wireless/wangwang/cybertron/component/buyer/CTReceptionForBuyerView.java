package com.alibaba.wireless.wangwang.cybertron.component.buyer;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductResponseData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForBuyerView;

public class CTReceptionForBuyerView extends ReceptionForBuyerView {
    public CTReceptionForBuyerView(Context context) {
        super(context);
    }

    public CTReceptionForBuyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData componentData) {
        NewandhotproductResponseData data = JSON.parseObject(componentData.getData(), NewandhotproductResponseData.class);
        if (data != null) {
            handlerDataArrived(data);
        }
    }
}
