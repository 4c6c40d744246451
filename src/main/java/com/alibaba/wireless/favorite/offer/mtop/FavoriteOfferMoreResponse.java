package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

/**
 * Reply of the same/similar offers query; its model is read as FavoriteOfferMoreResponseData.
 */
public class FavoriteOfferMoreResponse extends MtopResponseData {
    @Override
    public Object getModel() {
        Object model = super.getModel();
        if (model == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(model), FavoriteOfferMoreResponseData.class);
    }
}
