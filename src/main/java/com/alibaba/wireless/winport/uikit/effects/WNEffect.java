package com.alibaba.wireless.winport.uikit.effects;

import com.alibaba.fastjson.JSONObject;

/** One effect of the shop page's data: its parameters (for instance "cycle", "alpha"). */
public class WNEffect {

    private JSONObject parms;

    public JSONObject getParms() {
        return parms;
    }
}
