package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One SKU line of a calculation request: the SKU's cart id and its quantity.
 */
public class SKUCalculateModel implements IMTOPDataObject {
	public String skuId;
	public long amount;

	public SKUCalculateModel(String skuId, long amount) {
		this.skuId = skuId;
		this.amount = amount;
	}
}
