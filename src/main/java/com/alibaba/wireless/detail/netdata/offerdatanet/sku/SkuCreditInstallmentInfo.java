package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One credit installment option of the SKU panel: the pay channel and installment code an order
 * carries.
 */
public class SkuCreditInstallmentInfo implements Serializable, IMTOPDataObject {

    private String payChannel;

    private String installmentCode;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getInstallmentCode() {
        return installmentCode;
    }

    public void setInstallmentCode(String installmentCode) {
        this.installmentCode = installmentCode;
    }
}
