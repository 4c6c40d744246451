/*
 * Holds the order summary that MyOrderComponentV11 binds: five per-status counts as longs and the
 * raw JSON orderList it reads for the marquee.
 */
package com.alibaba.wireless.workbench.component2021.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.roc.data.ComponentData;

public class MyOrderV11Model implements ComponentData {
    public Model model;

    public class Model implements ComponentData {
        public long waitBuyerPayCount;
        public long waitSellerSendGoodCount;
        public long waitBuyerReceiveCount;
        public long waitBuyerRatedCount;
        public long waitSellerAgreeCount;
        public JSONArray orderList;
    }
}
