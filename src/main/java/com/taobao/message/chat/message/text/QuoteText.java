package com.taobao.message.chat.message.text;

import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

/**
 * The content of a reply row: the reply's text and the message it quotes. As a Text it is the reply text.
 */
public class QuoteText extends Text {
    public Text text;
    public Quote quote;

    public QuoteText(Text text, Quote quote) {
        super(text.text);
        this.text = text;
        this.quote = quote;
    }
}
