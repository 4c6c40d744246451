package com.taobao.message.chat.message.text;

/**
 * The content of a text message row: its text, and whether it may be quoted.
 */
public class Text {
    public String text;
    public boolean canQuote;

    public Text(String text) {
        this.text = text;
    }
}
