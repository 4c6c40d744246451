package com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The coupons of a seller as one pop-up list: its title, its display type and its entries.
 */
public class CouponModel implements IMTOPDataObject {
    private String disType;
    private String displayTitle;
    private List<CouponDisplayInfo> displayInfo;

    public String getDisType() {
        return disType;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public List<CouponDisplayInfo> getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(List<CouponDisplayInfo> displayInfo) {
        this.displayInfo = displayInfo;
    }
}
