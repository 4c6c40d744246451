/*
 * Replaces the untyped model from MtopResponseData with a FavoriteOffersResponseData by
 * serializing it to a JSON string and parsing that string back. A null model returns null.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

public class FavoriteOffersResponse extends MtopResponseData {
    @Override
    public Object getModel() {
        Object model = super.getModel();
        if (model == null) {
            return null;
        }
        FavoriteOffersResponseData dataModel = JSON.parseObject(JSON.toJSONString(model),FavoriteOffersResponseData.class);
        return dataModel;
    }
}
