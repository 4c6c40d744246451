package com.alibaba.wireless.mvvm.event;

import android.view.View;

/**
 * Asks for an ease animation (an EaseType name) of a view, posted on a view model's bus.
 */
public class AnimateEvent {
    private final View view;
    private final String type;
    private final long duration;

    public AnimateEvent(View view, String type, long duration) {
        this.view = view;
        this.type = type;
        this.duration = duration;
    }

    public View getView() {
        return view;
    }

    public String getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
