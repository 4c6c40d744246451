/*
 * MTOP data object for one SKU line of a submission, holding the cart, offer and spec ids, the
 * flow, an optional subflow and a quantity.
 */
package com.alibaba.wireless.detail.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuItemModel implements IMTOPDataObject {
    public String cartId;
    public String offerId;
    public String specId;
    public String flow;
    public long quantity;
    public String subflow;

    /**
     * With this constructor subflow stays null.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, long quantity){
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
    }

    /**
     * Note that subflow comes before quantity in this argument order.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, String subflow, long quantity){
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
        this.subflow = subflow;
    }

}
