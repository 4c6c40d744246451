package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One SKU of an order being submitted from the purchase list.
 */
public class SubmitSkuItemModel implements IMTOPDataObject {
	public String cartId;
	public String offerId;
	public String specId;
	public String flow;
	public long quantity;

	public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, long quantity) {
		this.cartId = cartId;
		this.offerId = offerId;
		this.specId = specId;
		this.flow = flow;
		this.quantity = quantity;
	}
}
