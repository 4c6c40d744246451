// Stand-in for the message SDK's comment message body (type 55001)
// (com.taobao.message.datasdk.facade.message.newmsgbody.CommentMsgBody).
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class CommentMsgBody {
    private final String text;

    public CommentMsgBody(Map<String, Object> originalData) {
        Object value = originalData == null ? null : originalData.get("text");
        text = value == null ? null : String.valueOf(value);
    }

    public String getText() {
        return text;
    }
}
