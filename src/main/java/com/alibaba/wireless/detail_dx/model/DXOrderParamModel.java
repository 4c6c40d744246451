/*
 * Holds the current and the original order parameters as two separate OrderParamModel references,
 * with plain getters and setters, no copying and no validation; either may be null.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;

public class DXOrderParamModel {
    private OrderParamModel orderParam;//对应detail中的orderParam
    private OrderParamModel originalOrderParam;//对应detail中的originalOrderParam

    public OrderParamModel getOrderParam() {
        return orderParam;
    }

    public void setOrderParam(OrderParamModel orderParam) {
        this.orderParam = orderParam;
    }

    public OrderParamModel getOriginalOrderParam() {
        return originalOrderParam;
    }

    public void setOriginalOrderParam(OrderParamModel originalOrderParam) {
        this.originalOrderParam = originalOrderParam;
    }
}
