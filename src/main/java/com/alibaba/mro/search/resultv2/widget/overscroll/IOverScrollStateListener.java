/*
 * Callback given a decor's previous and new over-scroll state.
 */
package com.alibaba.mro.search.resultv2.widget.overscroll;

public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
