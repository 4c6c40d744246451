package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;

/** Turns the detail's order params into the SKU picker's, which carry the same fields. */
public class OrderParamModelAdapter {

    public OrderParamModel adapter(com.alibaba.wireless.detail_dx.model.sku.OrderParamModel orderParam) {
        if (orderParam == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(orderParam), OrderParamModel.class);
    }
}
