// Stand-in for the message SDK's system message body (type 106)
// (com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody).
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class SystemMsgBody {
    private final String content;

    public SystemMsgBody(Map<String, Object> originalData) {
        Object value = originalData == null ? null : originalData.get("content");
        content = value == null ? null : String.valueOf(value);
    }

    public String getContent() {
        return content;
    }
}
