package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer detail as the gateway answers it, with the answer's raw bytes kept beside it. */
public class OfferDetailData implements IMTOPDataObject {

    private byte[] originalData;

    public byte[] getOriginalData() {
        return originalData;
    }

    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }
}
