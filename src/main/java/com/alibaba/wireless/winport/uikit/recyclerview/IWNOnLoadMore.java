package com.alibaba.wireless.winport.uikit.recyclerview;

import android.view.View;

/**
 * Told when a list has been scrolled to its end and the next page is wanted.
 */
public interface IWNOnLoadMore {
    void onLoadMore(View rawView);
}
