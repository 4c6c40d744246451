package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One specification of a SKU, such as colour: red.
 */
public class PSpec implements IMTOPDataObject {
    public String specName;
    public String specValue;
}
