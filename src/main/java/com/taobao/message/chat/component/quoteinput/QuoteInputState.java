package com.taobao.message.chat.component.quoteinput;

import com.taobao.message.container.common.mvp.BaseState;

/**
 * State of the quote header: "empty" hides it, "normal" shows the quoted sender and text.
 */
public class QuoteInputState extends BaseState {
    private String quoteDisplayName;
    private String showText;

    public QuoteInputState(String state, String quoteDisplayName, String showText) {
        this.state = state;
        this.quoteDisplayName = quoteDisplayName;
        this.showText = showText;
    }

    public String getQuoteDisplayName() {
        return quoteDisplayName;
    }

    public String getShowText() {
        return showText;
    }
}
