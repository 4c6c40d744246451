// Stand-in for the message SDK's custom message helper
// (com.taobao.message.datasdk.facade.message.util.CustomMsgBodyExtUtil).
package com.taobao.message.datasdk.facade.message.util;

import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;

public class CustomMsgBodyExtUtil {

    public static String getCustomMsgType(CustomMsgBody body) {
        return body == null ? null : body.getCustomType();
    }
}
