/*
 * Holds shop badge and company data from an MTOP response, mostly as plain getters and setters,
 * plus a few derived values. The favourite count is turned into a display count and unit through
 * WNOfferHelper, and tpYear can be checked for emptiness. Every string field starts null and every
 * boolean starts false until a setter runs.
 */
package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import android.text.TextUtils;

import com.alibaba.wireless.winport.helper.WNOfferHelper;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNIcon implements IMTOPDataObject{
    private String companyId;

    private String facAuthType;

    private String facAuthLogo;

    /**
     * Stored as a string; getFansCount and getFansUnit each parse it again on every call rather
     * than keeping an int.
     */
    private String beFavedCount;

    private String companyName;

    private String rateLogoUrl;

    private boolean shili;

    private String importSellerLogo;

    private String tpYear;

    private boolean tp;

    private boolean beFaved;

    private List<String> poplayers;


    public boolean isTp() {
        return tp;
    }

    public boolean isShili() {
        return shili;
    }

    public String getTpYear() {
        return tpYear;
    }

    public boolean isBeFaved() {
        return beFaved;
    }

    public void setTp(boolean tp) {
        this.tp = tp;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getRateLogoUrl() {
        return this.rateLogoUrl;
    }

    public String getFacAuthType() {
        return this.facAuthType;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getFacAuthLogo() {
        return this.facAuthLogo;
    }

    public String getBeFavedCount() {
        return this.beFavedCount;
    }

    public void setShili(boolean shili) {
        this.shili = shili;
    }

    public void setImportSellerLogo(String importSellerLogo) {
        this.importSellerLogo = importSellerLogo;
    }

    public void setTpYear(String tpYear) {
        this.tpYear = tpYear;
    }

    public String getImportSellerLogo() {
        return this.importSellerLogo;
    }

    public void setBeFaved(boolean beFaved) {
        this.beFaved = beFaved;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setFacAuthLogo(String facAuthLogo) {
        this.facAuthLogo = facAuthLogo;
    }

    public void setRateLogoUrl(String rateLogoUrl) {
        this.rateLogoUrl = rateLogoUrl;
    }

    public void setFacAuthType(String facAuthType) {
        this.facAuthType = facAuthType;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setBeFavedCount(String beFavedCount) {
        this.beFavedCount = beFavedCount;
    }

    /**
     * Integer.parseInt throws for null, blank, non-numeric or out-of-int-range text such as "12k"
     * or "3000000000". The catch logs the error and fansCount stays 0, so the helper receives 0
     * instead of the call failing. "1200" reaches the helper as 1200.
     */
    public String getFansCount() {
        int fansCount = 0;
        try {
            fansCount = Integer.parseInt(this.getBeFavedCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WNOfferHelper.getFansCount(fansCount);
    }

    /**
     * Uses the same parse with fallback to 0 as getFansCount, so the unit and the count come from
     * the same number for a given beFavedCount.
     */
    public String getFansUnit() {
        int fansCount = 0;
        try {
            fansCount = Integer.parseInt(this.getBeFavedCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WNOfferHelper.getFansUnit(fansCount);
    }

    /**
     * True for null, "" or "0", and false for anything else, including "00" or " ".
     * TextUtils.equals accepts null without throwing.
     */
    public boolean isEmptyTpYear() {
        return TextUtils.isEmpty(this.getTpYear()) || TextUtils.equals("0", this.getTpYear());
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getPoplayers() {
        return poplayers;
    }

    public void setPoplayers(List<String> poplayers) {
        this.poplayers = poplayers;
    }

}
