package com.alibaba.wireless.home.v9;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The home tab pager; it also keeps whether the tab pages show the hot-word test text.
 */
public class V9ViewPager extends ViewPager {
    private boolean abTextHotWords;

    public V9ViewPager(Context context) {
        super(context);
    }

    public V9ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAbTextHotWords(boolean abTextHotWords) {
        this.abTextHotWords = abTextHotWords;
    }

    public boolean isAbTextHotWords() {
        return abTextHotWords;
    }
}
