package com.alibaba.wireless.widget.layout;

/**
 * A view that can show and hide a loading state.
 */
public interface LoadDataView {

    void showLoadingView();

    void hideLoadingView();
}
