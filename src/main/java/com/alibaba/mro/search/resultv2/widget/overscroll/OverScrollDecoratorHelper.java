package com.alibaba.mro.search.resultv2.widget.overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets up the bounce effect on a list: dragging past its start or end moves the list with the
 * finger (at a third of the distance), and letting go bounces it back.
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private static final float DRAG_RATIO = 3f;

    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        return new BounceDecor(recyclerView, orientation == ORIENTATION_HORIZONTAL);
    }

    private static class BounceDecor implements IOverScrollDecor, View.OnTouchListener {
        private final RecyclerView view;
        private final boolean horizontal;
        private IOverScrollUpdateListener updateListener = new ListenerStubs.OverScrollUpdateListenerStub();
        private IOverScrollStateListener stateListener = new ListenerStubs.OverScrollStateListenerStub();
        private int state = IOverScrollState.STATE_IDLE;
        private float lastPos = Float.NaN;
        private float offset;

        @SuppressLint("ClickableViewAccessibility")
        BounceDecor(RecyclerView view, boolean horizontal) {
            this.view = view;
            this.horizontal = horizontal;
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float pos = horizontal ? event.getX() : event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (Float.isNaN(lastPos)) {
                        lastPos = pos;
                        return false;
                    }
                    float delta = pos - lastPos;
                    lastPos = pos;
                    if (state == IOverScrollState.STATE_IDLE || state == IOverScrollState.STATE_BOUNCE_BACK) {
                        if (delta > 0 && !canScroll(-1)) {
                            setState(IOverScrollState.STATE_DRAG_START_SIDE);
                        } else if (delta < 0 && !canScroll(1)) {
                            setState(IOverScrollState.STATE_DRAG_END_SIDE);
                        } else {
                            return false;
                        }
                    }
                    float next = offset + delta / DRAG_RATIO;
                    if ((state == IOverScrollState.STATE_DRAG_START_SIDE && next <= 0)
                            || (state == IOverScrollState.STATE_DRAG_END_SIDE && next >= 0)) {
                        moveTo(0);
                        setState(IOverScrollState.STATE_IDLE);
                        return false;
                    }
                    moveTo(next);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastPos = Float.NaN;
                    if (state == IOverScrollState.STATE_DRAG_START_SIDE || state == IOverScrollState.STATE_DRAG_END_SIDE) {
                        setState(IOverScrollState.STATE_BOUNCE_BACK);
                        updateListener.onOverScrollUpdate(this, state, offset);
                        offset = 0;
                        (horizontal ? view.animate().translationX(0) : view.animate().translationY(0))
                                .withEndAction(() -> {
                                    updateListener.onOverScrollUpdate(this, state, 0);
                                    setState(IOverScrollState.STATE_IDLE);
                                }).start();
                        return true;
                    }
                    return false;
                default:
                    lastPos = pos;
                    return false;
            }
        }

        private boolean canScroll(int direction) {
            return horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
        }

        private void moveTo(float value) {
            offset = value;
            if (horizontal) {
                view.setTranslationX(value);
            } else {
                view.setTranslationY(value);
            }
            updateListener.onOverScrollUpdate(this, state, value);
        }

        private void setState(int newState) {
            if (newState != state) {
                int old = state;
                state = newState;
                stateListener.onOverScrollStateChange(this, old, newState);
            }
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            updateListener = listener != null ? listener : new ListenerStubs.OverScrollUpdateListenerStub();
        }

        @Override
        public void setOverScrollStateListener(IOverScrollStateListener listener) {
            stateListener = listener != null ? listener : new ListenerStubs.OverScrollStateListenerStub();
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void detach() {
            view.setOnTouchListener(null);
            view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }

        @Override
        public int getCurrentState() {
            return state;
        }
    }
}
