package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A reminder as set: the number to buy and the expected price.
 */
public class QueryEditInfoResult implements IMTOPDataObject {

    private int userPlanNum;

    private double userExpPrice;

    public int getUserPlanNum() {
        return userPlanNum;
    }

    public void setUserPlanNum(int userPlanNum) {
        this.userPlanNum = userPlanNum;
    }

    public double getUserExpPrice() {
        return userExpPrice;
    }

    public void setUserExpPrice(double userExpPrice) {
        this.userExpPrice = userExpPrice;
    }
}
