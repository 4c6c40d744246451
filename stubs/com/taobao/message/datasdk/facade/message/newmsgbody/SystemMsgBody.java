// Stand-in for the message SDK's system message body (type 106)
// (com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody).
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class SystemMsgBody {
    private final Map<String, Object> originalData;

    public SystemMsgBody(Map<String, Object> originalData) {
        this.originalData = originalData;
    }

    public String getContent() {
        Object value = originalData == null ? null : originalData.get("content");
        return value == null ? null : String.valueOf(value);
    }

    public void setContent(String content) {
        originalData.put("content", content);
    }

    public Map<String, Object> getOriginData() {
        return originalData;
    }
}
