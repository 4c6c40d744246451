package com.alibaba.wireless.weex.ui;

import com.alibaba.fastjson.JSONObject;

/**
 * Posted when a top bar button whose action is to tell the page is tapped, with the button's extra
 * info.
 */
public class UpdateExtroInfoEvent {
    private final JSONObject extraInfo;

    public UpdateExtroInfoEvent(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }
}
