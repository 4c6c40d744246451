package com.alibaba.wireless.winport.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.winport.adapter.category.WNCategoryAdapter;
import com.alibaba.wireless.winport.helper.WNShareHelper;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.model.WNShareModel;
import com.alibaba.wireless.winport.mtop.WNRequestListener;
import com.alibaba.wireless.winport.mtop.category.WNCategoryMTop;
import com.alibaba.wireless.winport.mtop.category.model.WNCategory;
import com.alibaba.wireless.winport.mtop.category.model.WNCategoryResult;
import com.alibaba.wireless.winport.uikit.widget.category.WNCategoryPinView;

/**
 * The offer categories of one member's shop: groups with their sub-categories, the group at the
 * top pinned over the list; a category opens the shop's offers of that category.
 */
public class WNCategoryActivity extends WNBaseShareActivity implements WNCategoryAdapter.IonChildColumnClick,
        ExpandableListView.OnGroupClickListener, AbsListView.OnScrollListener {

    private ExpandableListView mListView;
    private WNCategoryPinView mPinView;
    private WNCategoryAdapter mAdapter;
    private boolean mUserDefined;

    @Override
    public WNShareModel getShareModel() {
        return WNShareHelper.getWNShareModel();
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_wn_category_layout;
    }

    @Override
    public void findAllViewsByIds() {
        mLoadView = (CommonAssembleView) findViewById(R.id.activity_wn_category_load);
        mPinView = (WNCategoryPinView) findViewById(R.id.activity_wn_category_pin);
        mListView = (ExpandableListView) findViewById(R.id.activity_wn_category_list_view);
        mAdapter = new WNCategoryAdapter(mListView);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void loadActivityRelativeData() {
        showLoadView();
        WNCategoryMTop.loadCategoryDataWithMemberId(mMemberId, new WNRequestListener<WNCategoryResult>() {
            @Override
            public void onUIDataArrive(Object source, WNCategoryResult data) {
                hideLoadView();
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (data == null || data.getContent() == null) {
                    return;
                }
                mUserDefined = data.getContent().isUserDefined();
                mAdapter.setCategories(data.getContent().getCategoryModelList());
                if (mAdapter.getGroupCount() > 0) {
                    mPinView.setPinCategory(mAdapter.getGroup(0));
                }
            }
        });
    }

    @Override
    public void registerRelativeListener() {
        mAdapter.setIonChildColumnClick(this);
        mListView.setOnGroupClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onChildColumnClick(WNCategory category) {
        forward2OfferWithCategory(category);
    }

    /**
     * A group with sub-categories stays open; one without opens its offers.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, android.view.View v, int groupPosition, long id) {
        WNCategory category = mAdapter.getGroup(groupPosition);
        if (category != null && !category.isHasChild()) {
            forward2OfferWithCategory(category);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0) {
            return;
        }
        long packed = mListView.getExpandableListPosition(firstVisibleItem);
        int group = ExpandableListView.getPackedPositionGroup(packed);
        if (group >= 0 && group < mAdapter.getGroupCount()) {
            mPinView.setPinCategory(mAdapter.getGroup(group));
        }
    }

    private void forward2OfferWithCategory(WNCategory category) {
        if (category == null) {
            return;
        }
        String offerUrl = String.format(getString(R.string.wn_offer_url), mMemberId);
        offerUrl = Uri.parse(offerUrl).buildUpon()
                .appendQueryParameter("catId", category.getId())
                .appendQueryParameter("title", category.getName())
                .appendQueryParameter("isUserDefined", String.valueOf(mUserDefined))
                .build().toString();
        Intent intent = new Intent(this, WNOfferActivity.class);
        intent.putExtra(URL, WNPageSpm.getUrlWithSpmValue(offerUrl, WNPageSpm.WN_CATEGORY_SPM));
        startActivity(intent);
    }
}
