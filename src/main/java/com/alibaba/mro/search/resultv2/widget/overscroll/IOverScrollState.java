package com.alibaba.mro.search.resultv2.widget.overscroll;

/**
 * The states are plain ints, so any int compiles where a state is expected; only 0 to 3 are
 * defined.
 */
public interface IOverScrollState {
    /**
     * There is no overScroll effect
     */
    int STATE_IDLE = 0;
    /**
     * Active overScroll effect
     */
    int STATE_DRAG_START_SIDE = 1;
    /**
     * Reverse Overscroll effect
     */
    int STATE_DRAG_END_SIDE = 2;

    /**
     * OverScroll effect rebound
     */
    int STATE_BOUNCE_BACK = 3;
}
