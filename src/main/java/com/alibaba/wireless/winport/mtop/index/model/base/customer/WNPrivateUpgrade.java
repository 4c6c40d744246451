/*
 * Holds the customer-private upgrade reply as a mutable mtop data object. It has an upgrade flag,
 * gradeCondiction, autoGradeStatus and showTradeType values, and two WNPrivilegeModel references
 * named current and next, each behind a plain getter and setter.
 */
package com.alibaba.wireless.winport.mtop.index.model.base.customer;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNPrivateUpgrade implements IMTOPDataObject {
    /**
     * The accessors isUpgrade and setUpgrade name the bean property upgrade; the int fields stay 0
     * until set.
     */
    private boolean isUpgrade;
    private int gradeCondiction;
    private int autoGradeStatus;
    private String showTradeType;
    /**
     * Both privilege references stay null until set, and the setters store the given object
     * itself.
     */
    private WNPrivilegeModel currentPrivilegeModel;
    private WNPrivilegeModel nextPrivilegeModel;

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    public int getGradeCondiction() {
        return gradeCondiction;
    }

    public void setGradeCondiction(int gradeCondiction) {
        this.gradeCondiction = gradeCondiction;
    }

    public String getShowTradeType() {
        return showTradeType;
    }

    public void setShowTradeType(String showTradeType) {
        this.showTradeType = showTradeType;
    }

    public WNPrivilegeModel getCurrentPrivilegeModel() {
        return currentPrivilegeModel;
    }

    public void setCurrentPrivilegeModel(WNPrivilegeModel currentPrivilegeModel) {
        this.currentPrivilegeModel = currentPrivilegeModel;
    }

    public WNPrivilegeModel getNextPrivilegeModel() {
        return nextPrivilegeModel;
    }

    public void setNextPrivilegeModel(WNPrivilegeModel nextPrivilegeModel) {
        this.nextPrivilegeModel = nextPrivilegeModel;
    }

    public int getAutoGradeStatus() {
        return autoGradeStatus;
    }

    public void setAutoGradeStatus(int autoGradeStatus) {
        this.autoGradeStatus = autoGradeStatus;
    }
}
