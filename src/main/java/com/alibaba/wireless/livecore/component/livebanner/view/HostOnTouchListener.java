package com.alibaba.wireless.livecore.component.livebanner.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for a view a web page hosts, where clicks do not reach the view: a touch that
 * lifts inside the view is handed to the click listener.
 */
public class HostOnTouchListener implements View.OnTouchListener {

    private final View.OnClickListener mClickListener;

    public HostOnTouchListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null
                && event.getX() >= 0 && event.getX() <= v.getWidth()
                && event.getY() >= 0 && event.getY() <= v.getHeight()) {
            mClickListener.onClick(v);
        }
        return true;
    }
}
