package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;

/**
 * The wangwang search page's name for the same card contract as IMAllSearchActivity's.
 */
public class AllSearchActivity {

    public interface ISearchCard extends IMAllSearchActivity.ISearchCard {
    }
}
