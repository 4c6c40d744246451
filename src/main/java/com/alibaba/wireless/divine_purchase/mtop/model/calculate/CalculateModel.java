/*
 * Builds a cart-calculation payload: type and sellerId are fixed at construction, and
 * addSkuCalculateModel appends one SKU entry per call, creating cart on first use.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculateModel implements IMTOPDataObject {
	public List<SKUCalculateModel> cart;
	public String type;
	public String sellerId;
    /**
     * 操作类型
     */
    public List<String> operate=new ArrayList<String>();
	
	public static final String TYPE_UPDATE="update";
	public static final String TYPE_CHECK="check";
	public static final String TYPE_COLLECT="collect";
	public static final String TYPE_DELETE="delete";
	
	public CalculateModel(String type,String sellerId){
		this.type=type;
		this.sellerId=sellerId;
	}
	
	public void addSkuCalculateModel(String skuId,long amount){
		if(cart==null){
			cart=new ArrayList<SKUCalculateModel>();
		}
		cart.add(new SKUCalculateModel(skuId,amount));
		// Check requests list the SKU in cart only; every other type also records its id in
		// operate, so type must not be null here.
		if(!type.equals(TYPE_CHECK)){
			operate.add(skuId);
		}
	}
}
