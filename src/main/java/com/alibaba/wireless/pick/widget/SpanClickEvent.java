package com.alibaba.wireless.pick.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.event.ClickEvent;

/**
 * A click on one clickable span of a MultiClickableTextView; the item is the span's text item.
 */
public class SpanClickEvent extends ClickEvent {
    public SpanClickEvent(View source, String event, String xpath, int position, Object itemData) {
        super(source, event, xpath, position, itemData);
    }
}
