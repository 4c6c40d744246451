package com.alibaba.wireless.search.v5search;

import android.os.Bundle;

import com.alibaba.wireless.search.SearchV5BaseActivity;

/**
 * Base of the v5 search screens: a screen names its layout in createContentView (0 when it sets
 * its own content view), and hasData tells whether the last response had anything to show.
 */
public class SearchBaseActivity extends SearchV5BaseActivity {

    protected boolean hasData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = createContentView();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    protected int createContentView() {
        return 0;
    }
}
