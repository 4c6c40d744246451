package com.taobao.message.chat.page.chat.chatparser;

import java.util.Map;

/**
 * The end of a chat intent parse: code 0 with the values written for the page, or an error code.
 */
public class ParserResult {
    public final int code;
    public final Map<String, Object> data;

    public ParserResult(int code, Map<String, Object> data) {
        this.code = code;
        this.data = data;
    }
}
