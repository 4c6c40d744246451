package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The result of a calculation request: its type (as the request's CalculateModel.type) and the
 * calculated SKUs by seller id, then by cart id.
 */
public class PCalculateResult implements IMTOPDataObject {
	public String type;
	public HashMap<String, HashMap<String, PCalculateSKUResult>> cart;

	public boolean isTypeUpdate() {
		return CalculateModel.TYPE_UPDATE.equals(type);
	}

	public boolean isTypeCheck() {
		return CalculateModel.TYPE_CHECK.equals(type);
	}

	public boolean isTypeCollect() {
		return CalculateModel.TYPE_COLLECT.equals(type);
	}

	public boolean isTypeDelete() {
		return CalculateModel.TYPE_DELETE.equals(type);
	}
}
