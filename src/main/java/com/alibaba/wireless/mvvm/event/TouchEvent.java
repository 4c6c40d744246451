package com.alibaba.wireless.mvvm.event;

import android.view.MotionEvent;
import android.view.View;

/**
 * A bound view was touched.
 */
public class TouchEvent {
    private final View source;
    private final String event;
    private final MotionEvent motionEvent;

    public TouchEvent(View source, String event, MotionEvent motionEvent) {
        this.source = source;
        this.event = event;
        this.motionEvent = motionEvent;
    }

    public View getSource() {
        return source;
    }

    public String getEvent() {
        return event;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
