// Stand-in for the message SDK's text message parameter
// (com.taobao.message.datasdk.facade.message.param.TextParam).
package com.taobao.message.datasdk.facade.message.param;

public class TextParam {
    private final String text;

    public TextParam(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
