/*
 * Gathers order-submission SKU items into goodsParams, which stays null until the first add or
 * addAll creates it; both methods append, so repeated items are kept.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 提交订单sku对象
 *
 */
public class SubmitSkuModel implements IMTOPDataObject {
	public String client="wireless";

	public List<SubmitSkuItemModel> goodsParams;
	
	public void add(SubmitSkuItemModel item){
		if(goodsParams==null){
			goodsParams=new ArrayList<SubmitSkuItemModel>();
		}
		goodsParams.add(item);
	}
	
	public void addAll(List<SubmitSkuItemModel> items){
		if(goodsParams==null){
			goodsParams=new ArrayList<SubmitSkuItemModel>();
		}
		goodsParams.addAll(items);
	}
}
