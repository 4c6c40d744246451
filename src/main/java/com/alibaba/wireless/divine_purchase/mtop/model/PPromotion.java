package com.alibaba.wireless.divine_purchase.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A promotion of a SKU: its name, whether the SKU meets it, its label colours and its icons.
 */
public class PPromotion implements IMTOPDataObject {
    public String name;
    public boolean isMatch;
    public String fontColor;
    public String borderColor;
    public List<PPromotionTag> mtopOfferTagModel;
}
