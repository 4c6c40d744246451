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
}
