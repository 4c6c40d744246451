/*
 * Carries one purchase model whose checked state changed; isEqual matches only that same instance,
 * so an event holding null matches nothing.
 */
package com.alibaba.wireless.divine_purchase.event;

import com.alibaba.wireless.divine_purchase.purchase.IPurchaseModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCheckedStateEvent implements IMTOPDataObject{

    private IPurchaseModel model;

    public PCheckedStateEvent(IPurchaseModel model) {
        this.model = model;
    }

    public IPurchaseModel getModel() {
        return model;
    }

    public boolean isEqual(IPurchaseModel model) {
        return this.model != null && this.model == model;
    }
}
