package com.alibaba.wireless.wangwang.model;

/**
 * One phone contact row of MobileDao: the IM login id it belongs to, the phone number and name,
 * and how often it is used (commonUse, below zero when unknown).
 */
public class MobileModel {
    private String loginId;
    private String mobileNumber;
    private String contactName;
    private int commonUse = -1;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(int commonUse) {
        this.commonUse = commonUse;
    }
}
