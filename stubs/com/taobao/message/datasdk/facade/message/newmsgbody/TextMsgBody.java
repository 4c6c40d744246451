// Stand-in for the message SDK's text message body (type 101)
// (com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody): reads the text from the
// message's original data.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class TextMsgBody {
    private final String text;
    private final Quote qt;

    public TextMsgBody(Map<String, Object> originalData, Map<String, Object> ext) {
        Object value = originalData == null ? null : originalData.get("text");
        text = value == null ? null : String.valueOf(value);
        Object quote = originalData == null ? null : originalData.get("qt");
        qt = quote instanceof Quote ? (Quote) quote : quote instanceof Map ? Quote.fromMap((Map<?, ?>) quote) : null;
    }

    /** The message this text quotes (body field "qt"), or null. */
    public Quote getQt() {
        return qt;
    }

    public String getText() {
        return text;
    }
}
