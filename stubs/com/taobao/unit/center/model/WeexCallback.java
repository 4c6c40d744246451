// Stand-in for the unit center's Weex call result callback (com.taobao.unit.center.model.WeexCallback):
// the reply, whether the page handled the event, and whether the call timed out.
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

public interface WeexCallback {
    void onData(JSONObject data, boolean handled, boolean timeout);
}
