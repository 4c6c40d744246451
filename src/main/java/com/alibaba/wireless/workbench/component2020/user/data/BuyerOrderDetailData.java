package com.alibaba.wireless.workbench.component2020.user.data;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the order detail query: the order's item groups and its payment timeout.
 */
public class BuyerOrderDetailData implements IMTOPDataObject {
    public Model model;
    public BizExtMap bizExtMap;

    public static class Model {
        /**
         * Item entries by group key; each value is an array of items with an imageUrl.
         */
        public JSONObject groupEntriesMap;
    }

    public static class BizExtMap {
        public String timeout;
    }
}
