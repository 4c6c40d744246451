/*
 * Hosts the supplier favorites screen: a two-tab pager of followed and cooperating suppliers under
 * a custom title bar. Title-bar actions go to whichever tab fragment is current, both through
 * OnTitleItemClickListener and as a FavoriteTitleEvent on that fragment's own bus. The codes are 5
 * from the finish listener, 6 from the cancel button and 7 from the edit listener. OnScrollEvent
 * posts on the default EventBus hide or show the title bar. The activity receives them only
 * between onResume and onStop.
 */
package com.alibaba.wireless.favorite.supplier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteBaseActivity;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureFragment;
import com.alibaba.wireless.favorite.event.FavoriteTitleEvent;
import com.alibaba.wireless.favorite.event.OnScrollEvent;
import com.alibaba.wireless.favorite.offer.fragment.FavoriteOfferFragment;
import com.alibaba.wireless.favorite.search.activity.FavoriteCategoryActivity;
import com.alibaba.wireless.favorite.supplier.fragment.FavoriteCompanyFragment;
import com.alibaba.wireless.favorite.supplier.fragment.SupplierInterestsFragment;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSupplierActivity extends FavoriteBaseActivity{
    public static final int TAG_OFFER = 1;
    public static final int TAG_SUPPLIER_INTERESTS = 2;

    private TabPagerFragmentView mTabPagerFragmentView;
    private SupplierInterestsFragment mSupplierInterestsFragment;
    private FavoriteCompanyFragment mCompanyFragment;
    private TextView cancleBtn;

    private FavTitleView mFavTitleView;
    /**
     * Tracks whether the title bar is shown, so repeated scroll events in the same direction don't
     * repeat the hide or show call.
     */
    private boolean isBarVisiable = true;

    /**
     * The default bus carries OnScrollEvent. Per-tab title events go through each fragment's own
     * bus instead.
     */
    private EventBus bus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_supplier);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        cancleBtn = (TextView)findViewById(R.id.v5_favorite_cancle_tv);
        mFavTitleView = (FavTitleView)findViewById(R.id.v5_myali_title_view);
        mFavTitleView.setVisibility(View.VISIBLE);
        mFavTitleView.setTitle("我的供应商");

        // Leaves edit mode in the title first, then tells the current tab with code 5. A fragment
        // that is both a listener and a FavoriteUIKFeatureFragment receives both notifications.
        mFavTitleView.setOnFinishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTitleView(false);
                TabPagerBaseFragment current = mTabPagerFragmentView.getCurrentFragment();
                if(current instanceof OnTitleItemClickListener){
                    ((OnTitleItemClickListener) current).onClick(5);
                }
                if(current instanceof FavoriteUIKFeatureFragment){
                    ((FavoriteUIKFeatureFragment) current).getEventBus().post(new FavoriteTitleEvent(5));
                }
            }
        });

        // Sends code 7 without calling updateTitleView, unlike the finish and cancel handlers.
        mFavTitleView.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabPagerBaseFragment current = mTabPagerFragmentView.getCurrentFragment();
                if(current instanceof OnTitleItemClickListener){
                    ((OnTitleItemClickListener) current).onClick(7);
                }
                if(current instanceof FavoriteUIKFeatureFragment){
                    ((FavoriteUIKFeatureFragment) current).getEventBus().post(new FavoriteTitleEvent(7));
                }
            }
        });

        // Opens the category screen for a result with request code 1. It passes index 1 when the
        // current tab is a FavoriteOfferFragment and 2 otherwise.
        mFavTitleView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavoriteSupplierActivity.this, FavoriteCategoryActivity.class);
                int fragIndex = 2;
                TabPagerBaseFragment current = mTabPagerFragmentView.getCurrentFragment();
                if(current instanceof FavoriteOfferFragment){
                    fragIndex = 1;
                }
                intent.putExtra("currentFragmentIndex", fragIndex);
                startActivityForResult(intent, 1);
            }
        });

        // Mirrors the finish handler but sends code 6.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTitleView(false);
                TabPagerBaseFragment current = mTabPagerFragmentView.getCurrentFragment();
                if(current instanceof OnTitleItemClickListener){
                    ((OnTitleItemClickListener) current).onClick(6);
                }
                if(current instanceof FavoriteUIKFeatureFragment){
                    ((FavoriteUIKFeatureFragment) current).getEventBus().post(new FavoriteTitleEvent(6));
                }
            }
        });

        mTabPagerFragmentView = (TabPagerFragmentView)findViewById(R.id.v5_myali_favorite_offer_tab_pager);
        // On a fresh start, or when the fragment manager has no fragment list to search, both tab
        // fragments are created new.
        if (savedInstanceState == null || getSupportFragmentManager() == null || getSupportFragmentManager().getFragments() == null) {
            mSupplierInterestsFragment = new SupplierInterestsFragment();
            mCompanyFragment = new FavoriteCompanyFragment();
        }
        else {
            // After recreation, the instances restored by the FragmentManager are reused instead
            // of adding new ones beside them. Any tab not found is created fresh.
            List<Fragment> fms = getSupportFragmentManager().getFragments();
            for (Fragment fm : fms) {
                // Each instanceof test is on the same type as its cast.
                if (fm instanceof SupplierInterestsFragment)
                    mSupplierInterestsFragment = (SupplierInterestsFragment) fm;
                if (fm instanceof FavoriteCompanyFragment)
                    mCompanyFragment = (FavoriteCompanyFragment) fm;
            }
            if(mSupplierInterestsFragment == null)
                mSupplierInterestsFragment = new SupplierInterestsFragment();
            if(mCompanyFragment == null)
                mCompanyFragment = new FavoriteCompanyFragment();
        }

        // Tab order fixes the positions: followed suppliers at 0 and cooperating suppliers at 1.
        // onTabChanged relies on this order.
        List<TabPagerItem> items = new ArrayList<>();
        TabPagerItem item = new TabPagerItem(this);
        item.setSelectedBackground(R.drawable.white_background);
        item.setUnSelectedBackground(R.drawable.white_background);
        item.showBottomLine(true);
        // Opaque ARGB orange, the same colour the category rows use when selected.
        item.setSelectedTextColor(0xFFFF7300);
        mCompanyFragment.setTablItem("关注供应商" , item);
        item.initTabPagerItem(null, "关注供应商", null, mCompanyFragment);
        items.add(item);


        item = new TabPagerItem(this);
        item.setSelectedBackground(R.drawable.white_background);
        item.setUnSelectedBackground(R.drawable.white_background);
        item.showBottomLine(true);
        item.setSelectedTextColor(0xFFFF7300);
        mSupplierInterestsFragment.setTablItem("合作供应商" , item);
        item.initTabPagerItem(null, "合作供应商", null, mSupplierInterestsFragment);
        items.add(item);

        mTabPagerFragmentView.setTabItems(items);
        mTabPagerFragmentView.setVisibility(View.VISIBLE);

        mTabPagerFragmentView.addTabChangerListener(new TabPagerFragmentView.TabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                // Search and edit are offered only on the first tab. Switching to the second tab
                // hides both.
                if(position == 0){
                    mFavTitleView.setSearchViewVisible(View.VISIBLE);
                    mFavTitleView.setEditButtonVisible(View.VISIBLE);
                }else {
                    mFavTitleView.setSearchViewVisible(View.GONE);
                    mFavTitleView.setEditButtonVisible(View.GONE);
                }
            }
        });
    }

    /**
     * The label is "关注" when the current tab is a FavoriteOfferFragment, otherwise "供应商权益". isEdit
     * true shows the cancel button and the edit state; false hides the button and restores the
     * normal state.
     */
    public void updateTitleView(boolean isEdit){
        String name = "供应商权益";
        TabPagerBaseFragment current = mTabPagerFragmentView.getCurrentFragment();
        if(current instanceof FavoriteOfferFragment){
            name = "关注";
        }
        if(isEdit){
            cancleBtn.setVisibility(View.VISIBLE);
            mFavTitleView.updateState(FavTitleView.STATE_EDIT,name);
        }else {
            cancleBtn.setVisibility(View.GONE);
            mFavTitleView.updateState(FavTitleView.STATE_NORMAL,name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnScrollEvent event) {
        // Only a change of direction reaches the title view. An UP scroll hides a visible bar
        // once, and any other direction shows a hidden bar once.
        if(event.direction == OnScrollEvent.Direction.UP){
            if(isBarVisiable){
                mFavTitleView.dimissTitleView();
                isBarVisiable = false;
            }
        }else {
            if(!isBarVisiable) {
                mFavTitleView.showTitleView();
                isBarVisiable = true;
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run again after onPause without an onStop in between, and registering the
        // same subscriber twice on EventBus throws, so registration is checked first.
        if(!bus.isRegistered(this)){
            bus.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // With unregistration here, scroll events posted while the activity is stopped are not
        // delivered to it.
        if(bus.isRegistered(this)){
            bus.unregister(this);
        }
    }

    /**
     * Both setters pass straight to the pager view.
     */
    public void setScrollable(boolean status) {
        mTabPagerFragmentView.setViewPagerScrollAble(status);
    }

    public void setTabItemClickable(boolean status) {
        mTabPagerFragmentView.setTabItemClickable(status);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity reloads only the cooperating suppliers
        // tab and leaves the followed suppliers tab as is.
        if(mSupplierInterestsFragment != null){
            mSupplierInterestsFragment.reload();
        }
    }

    /**
     * Tab fragments implement this to receive title-bar codes directly: 5 finish, 6 cancel, 7
     * edit.
     */
    public interface OnTitleItemClickListener{
        void onClick(int type);
    }
}
