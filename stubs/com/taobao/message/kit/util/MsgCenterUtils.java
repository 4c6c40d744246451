// Stand-in for the message kit's message-center helper (com.taobao.message.kit.util.MsgCenterUtils):
// reads a push body, a JSON object.
package com.taobao.message.kit.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MsgCenterUtils {

    public static JSONObject parseBody(String body) {
        return android.text.TextUtils.isEmpty(body) ? null : JSON.parseObject(body);
    }
}
