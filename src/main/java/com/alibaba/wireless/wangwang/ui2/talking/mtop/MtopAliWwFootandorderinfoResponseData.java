package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of mtop.ali.ww.footandorderinfo: what the buyer of a chat last looked at in the
 * seller's shop and the orders between them, shown to the seller.
 */
public class MtopAliWwFootandorderinfoResponseData implements IMTOPDataObject {
    private List<String> foot;
    private List<String> order;

    public List<String> getFoot() {
        return foot;
    }

    public void setFoot(List<String> foot) {
        this.foot = foot;
    }

    public List<String> getOrder() {
        return order;
    }

    public void setOrder(List<String> order) {
        this.order = order;
    }
}
