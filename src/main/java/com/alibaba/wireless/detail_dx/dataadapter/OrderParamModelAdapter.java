package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;

/**
 * Turns the detail's order params into the SKU picker's: the fields of the same name carry over, and the purchase
 * limit and mixed-batch rules and the SKU price type, which the detail keeps in its limit, mix and SKU params, go to the
 * picker's own fields.
 */
public class OrderParamModelAdapter {

    public OrderParamModel adapter(com.alibaba.wireless.detail_dx.model.sku.OrderParamModel orderParam) {
        if (orderParam == null) {
            return null;
        }
        OrderParamModel model = JSON.parseObject(JSON.toJSONString(orderParam), OrderParamModel.class);
        if (orderParam.getLimitParam() != null) {
            model.setLimitType(orderParam.getLimitParam().getLimitType());
            model.setLimitNum(orderParam.getLimitParam().getLimitNum());
        }
        if (orderParam.getMixParam() != null) {
            model.setSupportMix(orderParam.getMixParam().isSupportMix());
            model.setMixNum(orderParam.getMixParam().getMixNum());
            model.setMixAmount(orderParam.getMixParam().getMixAmount());
            model.setShopMixNum(orderParam.getMixParam().getShopMixNum());
            model.setCrossShopMixNum(orderParam.getMixParam().getCrossShopMixNum());
        }
        if (orderParam.getSkuParam() != null) {
            model.setSkuPriceType(orderParam.getSkuParam().getSkuPriceType());
        }
        return model;
    }
}
