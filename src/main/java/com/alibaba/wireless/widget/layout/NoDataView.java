package com.alibaba.wireless.widget.layout;

import android.view.View;

/**
 * A view that can show an empty-data state with a retry button.
 */
public interface NoDataView {

    void showNodataView();

    void hideNodataView();

    void setNoDataRetryBtnTitle(String txt);

    void setOnNoDataRetryBtnClick(View.OnClickListener listener);
}
