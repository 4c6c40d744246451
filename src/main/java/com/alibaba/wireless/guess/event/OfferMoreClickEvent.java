package com.alibaba.wireless.guess.event;

import android.view.View;

/**
 * Tells the recommend list that an offer's "more" popup was opened, so the one shown before can
 * be hidden.
 */
public class OfferMoreClickEvent {
    public View clickView;

    public OfferMoreClickEvent(View clickView) {
        this.clickView = clickView;
    }
}
