package com.alibaba.wireless.winport.mtop.index.model.base.customer;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A membership grade in a shop: the buyer's trade so far, what the next grade needs, and the
 * discount the grade gives.
 */
public class WNPrivilegeModel implements IMTOPDataObject {
    private int grade;
    private String gradeName;
    private String nextGradeName;
    private String minDiscountTip;
    private long tradeTotalNum;
    private long nextTradeTotalNum;
    private long tradeNumCount;
    private double tradeTotalMoney;
    private double nextTradeTotalMoney;
    private double tradeMoneyCount;

    public int getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getNextGradeName() {
        return nextGradeName;
    }

    public String getMinDiscountTip() {
        return minDiscountTip;
    }

    public long getTradeTotalNum() {
        return tradeTotalNum;
    }

    public long getNextTradeTotalNum() {
        return nextTradeTotalNum;
    }

    public long getTradeNumCount() {
        return tradeNumCount;
    }

    public double getTradeTotalMoney() {
        return tradeTotalMoney;
    }

    public double getNextTradeTotalMoney() {
        return nextTradeTotalMoney;
    }

    public double getTradeMoneyCount() {
        return tradeMoneyCount;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setNextGradeName(String nextGradeName) {
        this.nextGradeName = nextGradeName;
    }

    public void setMinDiscountTip(String minDiscountTip) {
        this.minDiscountTip = minDiscountTip;
    }

    public void setTradeTotalNum(long tradeTotalNum) {
        this.tradeTotalNum = tradeTotalNum;
    }

    public void setNextTradeTotalNum(long nextTradeTotalNum) {
        this.nextTradeTotalNum = nextTradeTotalNum;
    }

    public void setTradeNumCount(long tradeNumCount) {
        this.tradeNumCount = tradeNumCount;
    }

    public void setTradeTotalMoney(double tradeTotalMoney) {
        this.tradeTotalMoney = tradeTotalMoney;
    }

    public void setNextTradeTotalMoney(double nextTradeTotalMoney) {
        this.nextTradeTotalMoney = nextTradeTotalMoney;
    }

    public void setTradeMoneyCount(double tradeMoneyCount) {
        this.tradeMoneyCount = tradeMoneyCount;
    }
}
