package com.alibaba.wireless.divine_purchase.mtop.response;

import com.alibaba.wireless.divine_purchase.mtop.model.calculate.PCalculateResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The reply of the price calculation: the service's own status and its result.
 */
public class CalculatePurchaseForNativeResponseData implements IMTOPDataObject {
    public boolean success;
    public int httpStatusCode;
    public PCalculateResult model;

    public boolean isSuccess() {
        return success;
    }
}
