package com.alibaba.wireless.detail.netdata.dx;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether the buyer already has a distribution relation with the seller, and whether the seller
 * sells on the other platform.
 */
public class QueryConsignRelationResponseData implements IMTOPDataObject {

    private boolean hasDxRelation;
    private boolean taoSeller;

    public boolean isHasDxRelation() {
        return hasDxRelation;
    }

    public void setHasDxRelation(boolean hasDxRelation) {
        this.hasDxRelation = hasDxRelation;
    }

    public boolean isTaoSeller() {
        return taoSeller;
    }

    public void setTaoSeller(boolean taoSeller) {
        this.taoSeller = taoSeller;
    }
}
