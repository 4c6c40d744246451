// Stand-in for the unit center's Weex-to-native listener (com.taobao.unit.center.model.WeexListener).
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

public interface WeexListener {
    void onEvent(JSONObject data);
}
