package com.alibaba.wireless.workbench.component2020.user;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Data of the my-order component: the buyer's order counts by state.
 */
public class MyOrderV10Model implements ComponentData {
    public Model model;

    public class Model implements ComponentData {
        public long waitBuyerPayCount;
        public long waitSellerSendGoodCount;
        public long waitBuyerReceiveCount;
        public long waitBuyerRatedCount;
        public long waitSellerAgreeCount;
    }
}
