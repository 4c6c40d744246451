package com.alibaba.wireless.widget.layout;

import android.view.View;

/**
 * A view that can show a no-network state with a retry button.
 */
public interface NoNetView {

    void showNoNetView();

    void hideNoNetView();

    void setNoNetRetryBtnTitle(String txt);

    void setOnNoNetRetryBtnClick(View.OnClickListener listener);
}
