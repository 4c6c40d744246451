/*
 * Contract for an over-scroll effect bound to a view, with state and offset listeners, state query
 * and detach.
 */
package com.alibaba.mro.search.resultv2.widget.overscroll;

import android.view.View;

public interface IOverScrollDecor {
    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
    void setOverScrollStateListener(IOverScrollStateListener listener);

    View getView();

    void detach();

    int getCurrentState();

}
