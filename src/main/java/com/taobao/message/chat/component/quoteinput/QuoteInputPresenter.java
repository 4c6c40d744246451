package com.taobao.message.chat.component.quoteinput;

import android.content.Context;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

/**
 * Turns show/hide requests of the quote header into its "normal" and "empty" states.
 */
public class QuoteInputPresenter extends BaseReactPresenter<QuoteInputState> {

    @Override
    public void start() {
    }

    public boolean hideQuoteInputComponent() {
        setState(new QuoteInputState("empty", null, null));
        return true;
    }

    public boolean showQuoteInputComponent(Quote quote, String senderName, Context context) {
        if (quote == null) {
            return false;
        }
        setState(new QuoteInputState("normal", senderName, quote.getCont()));
        return true;
    }
}
