/*
 * Holds the customer-private reply as a mutable mtop data object with a grade, a target URL,
 * invite data, a partner flag and a display title. Each field has one plain getter and setter with
 * no validation.
 */
package com.alibaba.wireless.winport.mtop.index.model.base.customer;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNPrivate implements IMTOPDataObject {

    private int grade;
    private String targetUrl;
    private String inviteId;
    /**
     * The fields isHaveInvite and isPartner carry the is prefix, but their accessors name the bean
     * properties haveInvite and partner.
     */
    private boolean isHaveInvite;
    private boolean isPartner;
    private String displayTitle;

    public int getGrade() {
        return grade;
    }

    public String getInviteId() {
        return inviteId;
    }

    public boolean isPartner() {
        return isPartner;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean isHaveInvite() {
        return isHaveInvite;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setPartner(boolean isPartner) {
        this.isPartner = isPartner;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setHaveInvite(boolean haveInvite) {
        isHaveInvite = haveInvite;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }
}
