/*
 * Hosts either an offer or a company search fragment, chosen by the type extra ("offer" or
 * anything else), under a title bar with a search box. In tag mode (searchType SEARCH_CATEGORY),
 * the title shows the tag name and the fragment area is visible at once. Otherwise the title
 * switches to search state, the soft keyboard is toggled after 500 ms, and the area stays hidden
 * until a keyword is submitted. Submitting passes the keyword to the current fragment, and
 * setTitleCount appends a count to the tag title.
 */
package com.alibaba.wireless.favorite.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteBaseActivity;
import com.alibaba.wireless.favorite.search.fragment.FavoriteSearchOfferFragment;
import com.alibaba.wireless.favorite.supplier.fragment.FavoriteSearchCompanyFragment;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.util.Handler_;

public class FavoriteSearchActivity extends FavoriteBaseActivity {

    /**
     * Only the field matching the type extra is ever assigned; the other stays null, and the
     * submit handler uses the same type test.
     */
    private FavoriteSearchOfferFragment offerFragment;
    private FavoriteSearchCompanyFragment companyFragment;
    private FrameLayout mFrameLayout;
    private FavTitleView mV5FavoriteTitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fav_search);
        mFrameLayout = (FrameLayout) findViewById(R.id.v5_myali_favorite_fragment);
        // Hidden until tag mode or a non-empty keyword submission makes it visible.
        mFrameLayout.setVisibility(View.INVISIBLE);
        mV5FavoriteTitleView = (FavTitleView) findViewById(R.id.v5_myali_title_view);
        mV5FavoriteTitleView.setVisibility(View.VISIBLE);
        mV5FavoriteTitleView.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than only hiding it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                String type = getIntent().getStringExtra("type");
                String searchText = mV5FavoriteTitleView.getSearchText();
                // An empty box shows a toast and leaves the fragment area as it was.
                if (TextUtils.isEmpty(searchText)) {
                    FavoriteToastUtil.showToast("请输入关键字查询");
                    return;
                }
                mFrameLayout.setVisibility(View.VISIBLE);
                if ("offer".equals(type)) {
                    offerFragment.searchByKeyword(searchText);
                } else {
                    companyFragment.searchByKeyword(searchText);
                }
            }
        });
        String tagName = getIntent().getStringExtra("tagName");
        int searchType = getIntent().getIntExtra("searchType", 0);
        if (FavoriteCategoryActivity.SEARCH_CATEGORY == searchType) {
            mV5FavoriteTitleView.setTitle(tagName);
            mV5FavoriteTitleView.updateState(FavTitleView.STATE_TAG_SEARCH, null);
            mFrameLayout.setVisibility(View.VISIBLE);
        } else {
            // In keyword mode the same keyboard toggle runs 500 ms later through Handler_ instead
            // of at once.
            Handler_.getInstance().postDelayed(new Runnable() {

                @Override
                public void run() {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
            mV5FavoriteTitleView.updateState(FavTitleView.STATE_SEARCH, null);
        }

        String type = getIntent().getStringExtra("type");
        int tagType = getIntent().getIntExtra("tagType", 0);
        String tagID = getIntent().getStringExtra("tagID");

        // On recreation the fragment manager has already restored the previous fragment.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.v5_myali_favorite_fragment);
        // When a restored fragment matches the type, only the field is reattached and nothing new
        // is added, so the container never gets a second fragment; the title setup above has
        // already run by this point.
        if ("offer".equals(type) && existing instanceof FavoriteSearchOfferFragment) {
            offerFragment = (FavoriteSearchOfferFragment) existing;
            return;
        }
        if (!"offer".equals(type) && existing instanceof FavoriteSearchCompanyFragment) {
            companyFragment = (FavoriteSearchCompanyFragment) existing;
            return;
        }

        if ("offer".equals(type)) {
            offerFragment = new FavoriteSearchOfferFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            if (tagName != null) {
                bundle.putString("tagName", tagName);
            } else {
                // Without a tag name, the fragment receives a fixed keyword string instead.
                // tagType defaults to 0, and tagID may be null.
                bundle.putString("keyword", "000000");
            }
            bundle.putInt("tagType", tagType);
            bundle.putString("tagID", tagID);
            offerFragment.setArguments(bundle);
            transaction.add(R.id.v5_myali_favorite_fragment, offerFragment);
            // commitAllowingStateLoss lets the transaction go through even after state was saved,
            // at the cost of it possibly being lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            companyFragment = new FavoriteSearchCompanyFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            if (tagName != null) {
                bundle.putString("tagName", tagName);
            } else {
                bundle.putString("keyword", "000000");
            }
            bundle.putInt("tagType", tagType);
            bundle.putString("tagID", tagID);
            // Only the company fragment is told which activity hosts it.
            bundle.putString("activity", "FavoriteSearchActivity");
            companyFragment.setArguments(bundle);
            transaction.add(R.id.v5_myali_favorite_fragment, companyFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The title becomes the tagName extra followed by the count in brackets, for example
     * "Shoes(12)"; with no tagName extra the text starts with "null".
     */
    public void setTitleCount(String count) {
        String tagName = getIntent().getStringExtra("tagName");
        mV5FavoriteTitleView.setTitle(tagName + "(" + count + ")");
    }

}
