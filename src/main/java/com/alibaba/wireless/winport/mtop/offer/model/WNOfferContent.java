/*
 * Holds one page of offer results: a total count, permission and login flags, the page's
 * WNOfferAppData and the list of WNOfferData entries. Object fields stay null and flags stay false
 * until their setters run.
 */
package com.alibaba.wireless.winport.mtop.offer.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNOfferContent implements IMTOPDataObject {
    private int totalCount;
    private boolean isPicAuth;
    private boolean isPriceAuth;
    private boolean selfLogin;
    private WNOfferAppData appdata;
    /**
     * Null until setOfferModuleList runs, so code that iterates it has to handle null as well as
     * an empty list.
     */
    private List<WNOfferData> offerModuleList;

    public int getTotalCount() {
        return totalCount;
    }

    // 允许看图片
    public boolean isPicAuth() {
        return isPicAuth;
    }

    public boolean isSelfLogin() {
        return selfLogin;
    }

    // 允许看进货价
    public boolean isPriceAuth() {
        return isPriceAuth;
    }

    public WNOfferAppData getAppdata() {
        return appdata;
    }

    public void setPicAuth(boolean picAuth) {
        isPicAuth = picAuth;
    }

    public void setOfferModuleList(List<WNOfferData> data) {
        this.offerModuleList = data;
    }

    public void setPriceAuth(boolean priceAuth) {
        isPriceAuth = priceAuth;
    }

    public List<WNOfferData> getOfferModuleList() {
        return offerModuleList;
    }

    public void setAppdata(WNOfferAppData appdata) {
        this.appdata = appdata;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setSelfLogin(boolean selfLogin) {
        this.selfLogin = selfLogin;
    }
}
