package com.alibaba.wireless.divine_purchase.mtop.response;

import com.alibaba.wireless.divine_purchase.mtop.model.PModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The reply of the purchase list query.
 */
public class QueryPurchaseModelForNativeResponseData implements IMTOPDataObject {
    public PModel model;
}
