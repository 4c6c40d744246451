package com.alibaba.wireless.widget.view;

/**
 * A common view (no data, no network, loading...): shown and dismissed in place of a layout,
 * and told who asked for it.
 */
public interface BaseCommonView {

    BaseCommonView handler(Object caller);

    void showView();

    void dismissView();

    /** Hands two things at once, in order, e.g. a message and a retry callback. */
    default BaseCommonView handler(Object first, Object second) {
        return handler(new Object[]{first, second});
    }
}
