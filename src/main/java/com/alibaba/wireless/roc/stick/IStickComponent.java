package com.alibaba.wireless.roc.stick;

import android.view.View;

/**
 * A component that sticks to the top of its list once scrolled past, at its stick offset.
 */
public interface IStickComponent {
    int getStickOffset();

    void setStickOffset(int offset);

    void setStickListener(IStickListener listener);

    boolean isTitleComponent();

    View getRealView();
}
