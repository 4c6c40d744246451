/*
 * Builds a free-sample order submission and turns it into JSON. setFlow appends one SKU line and
 * setExtData records sample, activity and record ids; both create the nested param object on first
 * use through initParam. toJsonString then serializes the whole tree with fastjson, so the public
 * field names become the JSON keys. Calls may come in any order, and setFlow may be repeated to
 * add several lines.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail.model.SubmitSkuItemModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FreeSampleSubmitModel implements IMTOPDataObject {

	/**
	 * Null until setFlow or setExtData runs, because initParam creates it lazily.
	 */
	public FreeSkuModel param;
	/**
	 * Serialized under the key service, next to param.
	 */
	public String service = "orderMutilViewService";

	public void setFlow(String skuId, String quantity) {
		initParam();
		param.setOrderData(skuId, quantity);
	}
	
	public void setExtData(String sampleType,String activityId,String id) {
		initParam();
		param.setExtData(sampleType,activityId,id);
	}

	private void initParam() {
		if (param == null) {
			param = new FreeSkuModel();
		}
	}

	/**
	 * With fastjson's default settings null fields are left out, so a model with no setFlow or
	 * setExtData call serializes with service but without param.
	 */
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

	private static class FreeSkuModel implements IMTOPDataObject {

		public String client = "wireless";
		public List<SubmitSkuItemModel> goodsParams;

		public NonCriticalProperties nonCriticalProperties;
		
		public void setOrderData(String skuId, String quantity) {
			// Only skuId, quantity and the constant 1L are filled in; the other two constructor
			// arguments are null.
			SubmitSkuItemModel offer = new SubmitSkuItemModel(null, quantity, null, skuId, 1L);
			add(offer);
		}
				
		public void setExtData(String sampleType,String activityId,String id) {
			if(nonCriticalProperties==null){
				nonCriticalProperties = new NonCriticalProperties();
			}
			// An existing NonCriticalProperties and ExtId are reused, so a second setExtData call
			// overwrites all three ids, even with null.
			if(nonCriticalProperties.extId==null){
				nonCriticalProperties.extId = new ExtId();
			}
			
			nonCriticalProperties.extId.sampleType=sampleType;
			nonCriticalProperties.extId.activityId=activityId;
			nonCriticalProperties.extId.tsOrderRecordId=id;
		}

		public void add(SubmitSkuItemModel skuItem) {
			if (goodsParams == null) {
				goodsParams = new ArrayList<SubmitSkuItemModel>();
			}
			goodsParams.add(skuItem);
		}

		/**
		 * A null list makes ArrayList.addAll throw NullPointerException; duplicate items are kept,
		 * because goodsParams is a plain list.
		 */
		public void addAll(List<SubmitSkuItemModel> skuItemList) {
			if (goodsParams == null) {
				goodsParams = new ArrayList<SubmitSkuItemModel>();
			}
			goodsParams.addAll(skuItemList);
		}

	}
	
	private static class NonCriticalProperties implements IMTOPDataObject{
		public ExtId extId;
	}
	
	private static class ExtId implements IMTOPDataObject{
		public String sampleType;
		public String activityId;
		public String tsOrderRecordId;
	}
	
}
