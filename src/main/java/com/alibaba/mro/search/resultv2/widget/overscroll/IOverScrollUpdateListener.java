/*
 * Callback given a decor's current state and over-scroll offset.
 */
package com.alibaba.mro.search.resultv2.widget.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
