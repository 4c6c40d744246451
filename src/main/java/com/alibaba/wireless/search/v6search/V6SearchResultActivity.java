package com.alibaba.wireless.search.v6search;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.search.v6search.fragment.SearchBookedOfferFragment;
import com.alibaba.wireless.search.v6search.fragment.SearchPriceOfferFragment;
import com.alibaba.wireless.search.v6search.view.V6SearchResultView;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;

/**
 * The v6 search result page: the offers of the keyword in its intent ("key", "keyword" or
 * "keywords", with the filters SearchIntentUtil names), in the recently booked and the price tab.
 */
public class V6SearchResultActivity extends AlibabaBaseLibActivity {

    private V6SearchResultView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new V6SearchResultView(this);
        setContentView(resultView);
        resultView.setAdapter(new LazyFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            protected Fragment getItem(ViewGroup container, int position) {
                return position == 0 ? new SearchBookedOfferFragment() : new SearchPriceOfferFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    public V6SearchResultView getResultView() {
        return resultView;
    }
}
