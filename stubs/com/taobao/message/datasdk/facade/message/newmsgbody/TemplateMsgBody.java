// Stand-in for the message SDK's template (card) message body
// (com.taobao.message.datasdk.facade.message.newmsgbody.TemplateMsgBody): its "header" map names
// the card's title and summary.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class TemplateMsgBody {
    public static class Header {
        public String title;
        public String summary;
    }

    private final Header header;

    public TemplateMsgBody(Map<String, Object> originalData) {
        Object value = originalData == null ? null : originalData.get("header");
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            header = new Header();
            header.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
            header.summary = map.get("summary") == null ? null : String.valueOf(map.get("summary"));
        } else {
            header = null;
        }
    }

    public Header getHeader() {
        return header;
    }
}
