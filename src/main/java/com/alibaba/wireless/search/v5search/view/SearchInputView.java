package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The old search input view. Its search type (0 products, 1 suppliers, ...) is kept for the whole
 * app: the search requests' tracking args read it.
 */
public class SearchInputView extends FrameLayout {
    public static int type;

    public SearchInputView(Context context) {
        super(context);
    }
}
