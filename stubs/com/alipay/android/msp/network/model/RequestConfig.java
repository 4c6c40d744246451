// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a request's channel and kind.
package com.alipay.android.msp.network.model;

import com.alipay.android.msp.framework.statisticsv2.model.StEvent;

public class RequestConfig {
    private final StEvent statisticEvent = new StEvent();
    public boolean pbV1, pbv2, pbv3, pbv3ForSdk, bytes, dynamicHost;
    public String miniDispatchType, type, method, actionJson;
    public int bizId;

    public StEvent getStatisticEvent() {
        return statisticEvent;
    }

    public boolean isPbV1() {
        return pbV1;
    }

    public boolean isPbv2() {
        return pbv2;
    }

    public boolean isPbv3() {
        return pbv3;
    }

    public boolean isPbv3ForSdk() {
        return pbv3ForSdk;
    }

    public boolean isBytes() {
        return bytes;
    }

    public boolean isDynamicHost() {
        return dynamicHost;
    }

    public String getMiniDispatchType() {
        return miniDispatchType;
    }

    public String getType() {
        return type;
    }

    public String getMethod() {
        return method;
    }

    public String getActionJson() {
        return actionJson;
    }

    public int getBizId() {
        return bizId;
    }
}
