package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Sale state of an offer: how many can still be booked.
 */
public class OfferSaleInfoModel implements Serializable, IMTOPDataObject {

    private int canBookedAmount;

    public int getCanBookedAmount() {
        return canBookedAmount;
    }

    public void setCanBookedAmount(int canBookedAmount) {
        this.canBookedAmount = canBookedAmount;
    }
}
