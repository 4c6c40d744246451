package com.alibaba.wireless.favorite.supplier.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

/**
 * Reply of the interesting-suppliers query; its model is read as SupplierInterestsResponseData.
 */
public class SupplierInterestsResponse extends MtopResponseData {
    @Override
    public Object getModel() {
        Object model = super.getModel();
        if (model == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(model), SupplierInterestsResponseData.class);
    }
}
