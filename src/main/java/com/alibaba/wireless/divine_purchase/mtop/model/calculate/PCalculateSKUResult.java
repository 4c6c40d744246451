package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import com.alibaba.wireless.divine_purchase.mtop.model.PPromotion;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A SKU as the calculation returns it: quantity, prices and promotions.
 */
public class PCalculateSKUResult implements IMTOPDataObject {
	public String cartId;
	public long quantity;
	public long unitPrice;
	public long price;
	public long totalPrice;
	public List<PPromotion> promotions;
}
