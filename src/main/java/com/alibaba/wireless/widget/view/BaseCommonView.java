package com.alibaba.wireless.widget.view;

/**
 * A common view (no data, no network, loading...): shown and dismissed in place of a layout,
 * and told who asked for it.
 */
public interface BaseCommonView {

    BaseCommonView handler(Object caller);

    void showView();

    void dismissView();
}
