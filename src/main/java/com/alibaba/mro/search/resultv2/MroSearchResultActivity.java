package com.alibaba.mro.search.resultv2;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.search.resultv2.fragment.MroSearchResultFragment;
import com.alibaba.wireless.search.aksearch.resultpage.SearchResultActivity;

/**
 * The MRO search result page: the search result page showing the MRO result fragment.
 */
public class MroSearchResultActivity extends SearchResultActivity {

    @Override
    protected Fragment getMainFragment() {
        return MroSearchResultFragment.newInstance(this);
    }
}
