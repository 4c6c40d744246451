package com.alibaba.wireless.widget.loadinglayout;

import android.app.Activity;

/**
 * A page's loading indicator: shown while a load runs, hidden when it ends.
 */
public interface ILoadingLayout {

    void setAcitivty(Activity activity);

    void show();

    void hide();

    void showTitle(boolean show);

    void setLoadingBackground(int color);

    void setProgress(int progress);

    boolean isRefreshing();
}
