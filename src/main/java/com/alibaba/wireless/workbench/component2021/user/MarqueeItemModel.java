package com.alibaba.wireless.workbench.component2021.user;

import com.alibaba.fastjson.JSONObject;

/**
 * One order of the order marquee: its id, state label, item image and the time left to pay.
 */
public class MarqueeItemModel {
    public String id;
    public String state;
    public String imageUrl;
    /**
     * Time left to pay as day, hour, min and sec.
     */
    public JSONObject timeJson;
}
