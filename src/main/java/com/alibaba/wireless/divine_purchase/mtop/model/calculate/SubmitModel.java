package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The SKUs of the purchase list sent on to the order page.
 */
public class SubmitModel implements IMTOPDataObject {
	private List<SubmitSkuItemModel> param = new ArrayList<SubmitSkuItemModel>();

	public List<SubmitSkuItemModel> getParam() {
		return param;
	}
}
