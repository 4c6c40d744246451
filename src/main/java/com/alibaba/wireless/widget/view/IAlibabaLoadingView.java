package com.alibaba.wireless.widget.view;

import android.app.Activity;

/**
 * A page's loading view: shown and dismissed around a load, with optional progress and title.
 */
public interface IAlibabaLoadingView {

    void showView();

    void dismissView();

    void setProgress(int progress);

    void setActivity(Activity context);

    void showTitle(boolean showTitle);
}
