package com.alibaba.wireless.mvvm.event;

import android.view.View;

/**
 * The keyboard's action key (search, done...) was pressed in a bound text field.
 */
public class EditorActionEvent {
    private final View source;
    private final String event;
    private final int actionId;

    public EditorActionEvent(View source, String event, int actionId) {
        this.source = source;
        this.event = event;
        this.actionId = actionId;
    }

    public View getSource() {
        return source;
    }

    public String getEvent() {
        return event;
    }

    public int getActionId() {
        return actionId;
    }
}
