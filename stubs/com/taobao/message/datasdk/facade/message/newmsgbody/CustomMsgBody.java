// Stand-in for the message SDK's custom message body (type 109)
// (com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody): its "header" map names
// the summary and whether customer service handled it ("cstmMsgTrans"); "internal" holds its content.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class CustomMsgBody {
    public static class Header {
        public String summary;
        public String cstmMsgTrans;
    }

    private final Header header;
    private final String customType;
    private final Map<String, Object> originData;

    public CustomMsgBody(Map<String, Object> originalData) {
        originData = originalData;
        Object type = originalData == null ? null : originalData.get("customType");
        customType = type == null ? null : String.valueOf(type);
        Object value = originalData == null ? null : originalData.get("header");
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            header = new Header();
            header.summary = map.get("summary") == null ? null : String.valueOf(map.get("summary"));
            header.cstmMsgTrans = map.get("cstmMsgTrans") == null ? null : String.valueOf(map.get("cstmMsgTrans"));
        } else {
            header = null;
        }
    }

    public Header getHeader() {
        return header;
    }

    /** The body's content (body field "internal"), a JSON text. */
    public void setInternal(String internal) {
        originData.put("internal", internal);
    }

    /** The body as the message carries it. */
    public Map<String, Object> getOriginData() {
        return originData;
    }

    /** The kind of custom message (body field "customType"). */
    public String getCustomType() {
        return customType;
    }
}
