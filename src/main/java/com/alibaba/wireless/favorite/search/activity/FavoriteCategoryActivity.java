/*
 * Shows the favorite search tags as a list and sends taps to FavoriteSearchActivity.
 * getDomainModel lazily builds a FavoriteCategoryModel from two mtop requests, one for tags and
 * one for the favorite count. Both requests are filtered to offers or companies by the
 * currentFragmentIndex extra. Event-bus handlers on the main thread open a keyword search, open a
 * tag search for a result, or reload on pull-to-refresh. Result code 4 from the tag search reloads
 * the list and passes result 2 back to the caller.
 */
package com.alibaba.wireless.favorite.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureActivity;
import com.alibaba.wireless.favorite.offer.view.LineDivider;
import com.alibaba.wireless.favorite.search.model.FavoriteCategoryItem;
import com.alibaba.wireless.favorite.search.model.FavoriteCategoryModel;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FavoriteCategoryActivity extends FavoriteUIKFeatureActivity {
    /**
     * Values sent as the searchType extra; FavoriteSearchActivity compares against SEARCH_CATEGORY
     * to choose tag mode.
     */
    public static final int SEARCH_INPUT = 0b01;
    public static final int SEARCH_CATEGORY = 0b10;

    private FavTitleView titleView;

    TRecyclerView categoryList;

    FavoriteCategoryModel model;
    private int currentFragmentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_category);
        titleView = (FavTitleView) findViewById(R.id.v5_myali_title_view);
        categoryList = (TRecyclerView) findViewById(R.id.v5_myali_favorite_category_list_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitle("搜索与筛选");
        titleView.setEditButtonVisible(View.GONE);
        titleView.setSearchViewVisible(View.GONE);
        // Passing 2 leaves the first two visible children without a divider line.
        categoryList.addItemDecoration(new LineDivider(this, R.drawable.fav_category_line_divider, 2));
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (model == null) {
            MtopApi topApi = MtopApiManager.instance().getMtopRequest("mtop.1688.buycenter.favorite.queryFavoriteSearchTags");
            // currentFragmentIndex is assigned only here, and until then it is 0, which the
            // handlers treat as companies. The extra defaults to 1, meaning offers; any other
            // value means companies.
            currentFragmentIndex = getIntent().getIntExtra("currentFragmentIndex", 1);
            if (1 == currentFragmentIndex) {
                topApi.put("contentType", "OFFER_SALE");
            } else {
                topApi.put("contentType", "COMPANY");
            }
            model = new FavoriteCategoryModel(topApi);
            model.type(currentFragmentIndex);
            MtopApi countApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount");
            if (1 == currentFragmentIndex) {
                countApi.put("contentType", "OFFER_SALE");
            } else {
                countApi.put("contentType", "COMPANY");
            }
            countApi.RESPONSE_DATA_KEY = "SECOND_KEY";
            model.setApi(countApi);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        if (event.getXPath().equals("$list")) {
            Intent intent = new Intent(this, FavoriteSearchActivity.class);
            if (currentFragmentIndex == 1) {
                intent.putExtra("type", "offer");
            } else {
                intent.putExtra("type", "company");
            }
            // Positions 0 and 1 do nothing, position 2 closes this screen, and positions from 3 on
            // are tag rows read from the model at the same index.
            int position = event.getListAdapter().itemPosition();
            if (position == 2) {
                finish();
            } else if (position > 2) {
                model.setSelected(false);
                FavoriteCategoryItem item =(FavoriteCategoryItem) model.get(position);
                item.setSelected(true);
                // The tag's name, count, ID and type travel as extras; FavoriteSearchActivity
                // shows the name as its title and passes name, ID and type on to its fragment.
                intent.putExtra("searchType", SEARCH_CATEGORY);
                intent.putExtra("tagName", item.getName());
                intent.putExtra("tagCount", item.getCount());
                intent.putExtra("tagID", item.getID());
                intent.putExtra("tagType", item.getType());
                // Request code 3 is the one matched in onActivityResult.
                startActivityForResult(intent, 3);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if (event.getEvent().equals("search")) {
            Intent intent = new Intent(this, FavoriteSearchActivity.class);
            if (currentFragmentIndex == 1) {
                intent.putExtra("type", "offer");
            } else {
                intent.putExtra("type", "company");
            }
            // Keyword mode is started without a result, so returning from it never triggers a
            // reload here.
            intent.putExtra("searchType", SEARCH_INPUT);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            loadData(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 from the tag search counts; the list reloads and result 2 is set for
        // whatever started this activity.
        if (requestCode == 3 && resultCode == 4) {
            loadData(false);
            setResult(2);
        }
    }
}
