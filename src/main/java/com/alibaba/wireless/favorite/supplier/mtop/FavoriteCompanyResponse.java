/*
 * Converts the generic model from the base response into FavoriteCompanyResponseData by writing it
 * to JSON with fastjson and parsing it back, returning null when there is no model.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

public class FavoriteCompanyResponse extends MtopResponseData {
    @Override
    public Object getModel() {
        Object originModel = super.getModel();
        if(originModel == null)return null;
        return JSON.parseObject(JSON.toJSONString(originModel), FavoriteCompanyResponseData.class);
    }
}
