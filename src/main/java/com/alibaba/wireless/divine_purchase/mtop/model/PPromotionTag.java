package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The icon of a SKU's promotion; showType 1 shows it beside the price, at width when set.
 */
public class PPromotionTag implements IMTOPDataObject {
    public int showType;
    public int width;
    public String iconLink;
}
