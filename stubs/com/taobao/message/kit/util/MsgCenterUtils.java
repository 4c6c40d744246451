// Stand-in for the message SDK kit's message-center helper (com.taobao.message.kit.util.MsgCenterUtils):
// a push's body is a JSON object.
package com.taobao.message.kit.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MsgCenterUtils {

    public static JSONObject parseBody(String body) {
        return JSON.parseObject(body);
    }
}
