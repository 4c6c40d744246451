/*
 * Pairs an int limitNum with a limitType string and prints both through toString; limitNum
 * defaults to 0 when unset.
 */
package com.alibaba.wireless.detail_dx.model.sku;

public class LimitParam {
    private int limitNum;
    private String limitType;

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getLimitNum() {
        return this.limitNum;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public String getLimitType() {
        return this.limitType;
    }

    /**
     * Each value is wrapped in single quotes, e.g. LimitParam{limitNum = '5',limitType = 'null'}
     * when the type is unset.
     */
    @Override
    public String toString() {
        return "LimitParam{" +
                "limitNum = '" + limitNum + '\'' +
                ",limitType = '" + limitType + '\'' +
                "}";
    }
}
