/*
 * Hosts the search result page: one result fragment chosen by the search scene, plus a filter
 * panel that slides in from the right edge. A filter click arrives as a FilterClickEvent over
 * EventBus; the activity builds or reuses one FilterPageView for the tab code FilterManager
 * reports, shows only that page and slides the panel in. The panel's horizontal translation is its
 * only open/closed state: below screen width counts as shown, and the back key and the back view
 * both test it. FilterManager's shared filter state is reset on create and again on finish.
 */
package com.alibaba.wireless.search.aksearch.resultpage;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.filter.FilterPageView;
import com.alibaba.wireless.search.dynamic.event.FilterClickEvent;
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.filter.view.SearchAttributeFilterAdapterFactory;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends AlibabaBaseLibActivity implements FilterPageView.OnBackViewClickListener {
    private ViewGroup mFilterLayout;
    private Fragment mFragment;
    /**
     * Replaced in getMainFragment by the "searchScene" intent extra, which is null when that extra
     * is absent.
     */
    private String mSearchScene = "search_result_offer";
    /**
     * One filter page per tab code. Entries are never removed, so each tab's page keeps its views
     * until the activity goes away.
     */
    private Map<String, FilterPageView> mFilterPages = new HashMap<>();

    static {
        // Runs once when the class loads, before any onCreate reaches SearchConfig.getInstance().
        SearchConfig.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No enter animation; finish() also passes zero for the exit.
        overridePendingTransition(0, 0);
        setContentView(R.layout.ak_search_result_activity);
        DataTrack.getInstance().pageSkip(this);
        // Paired with unregister in onDestroy, so onEvent only fires while the activity is alive.
        EventBus.getDefault().register(this);
        // The reset comes before the initial filter model is built, so that model starts from a
        // cleared manager.
        FilterManager.getInstance().resetFilter();
        FilterManager.getInstance().initOrgFilterModel(this);
        initView();
        initFragment();
        // Extras are copied into tracking page properties only when they are non-empty.
        if(getIntent()!=null){
            String fromWhere = getIntent().getStringExtra("fromWhere");
            if(!TextUtils.isEmpty(fromWhere)){
                DataTrack.getInstance().updatePageProperty(this,"from_where",fromWhere);
            }
            String requestId = getIntent().getStringExtra("requestId");
            if(!TextUtils.isEmpty(requestId)){
                DataTrack.getInstance().updatePageProperty(this,"suggest_requestId",requestId);
            }
        }

    }

    protected void initView() {
        if (NotchUtils.hasNotch(this)) {
            NotchUtils.switchStatusBarToLight(this, Color.parseColor("#f8f8f8"));
        }
    }

    /**
     * When the fragment manager already holds a fragment tagged "search", as after activity
     * recreation, it is reused. Adding a new one then would stack a second fragment in the
     * container.
     */
    protected void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment restored = fragmentManager.findFragmentByTag("search");
        if (restored != null) {
            mFragment = restored;
            return;
        }
        mFragment = getMainFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, mFragment, "search");
        transaction.commit();
    }

    /**
     * Protected so a subclass can choose a different fragment. The scene read here also overwrites
     * mSearchScene.
     */
    protected Fragment getMainFragment() {
        mSearchScene = getIntent().getStringExtra("searchScene");
        return SearchConfig.getInstance().getSearchResultFragment(this, mSearchScene);
    }

    /**
     * Called lazily on the first filter click. It parks the layout exactly one screen width to the
     * right, which is the hidden state that handleFilterAnimation and onKeyDown test for.
     */
    protected void initFilterLayout() {
        mFilterLayout = (ViewGroup) findViewById(R.id.search_result_filter_layout);
        mFilterLayout.setVisibility(View.VISIBLE);
        mFilterLayout.setTranslationX(DisplayUtil.getScreenWidth());
    }

    @Subscribe
    public void onEvent(FilterClickEvent filterClickEvent){
        // The panel is prepared even when the tab code turns out to be empty and the method
        // returns without showing anything.
        if (mFilterLayout == null) {
            initFilterLayout();
        }
        String tabCode = FilterManager.getInstance().getTabCode();
        if (TextUtils.isEmpty(tabCode)) {
            return;
        }
        // The first click for a tab creates its page, adds it to the panel and gives it an adapter
        // factory. Later clicks reuse the stored page.
        if (mFilterPages.get(tabCode) == null) {
            FilterPageView filterPageView = new FilterPageView(this);
            mFilterLayout.addView(filterPageView);
            filterPageView.setVisibility(View.VISIBLE);
            filterPageView.setBackViewClickListener(this);
            filterPageView.setFactory(new SearchAttributeFilterAdapterFactory() {
                @Override
                public V6SearchFilterAttribeGridAdapter createAdapter(List<SearchFilterTagModel> tags) {
                    return new V6SearchFilterAttribeGridAdapter(tags);
                }
            });
            mFilterPages.put(tabCode, filterPageView);
        }

        // Data is refreshed on every click, even for a page that already exists. Then every other
        // tab's page is set to GONE, so only the current tab's page is visible.
        mFilterPages.get(tabCode).updateData();
        for (Map.Entry<String, FilterPageView> entry : mFilterPages.entrySet()) {
            if (entry.getKey().equals(tabCode)) {
                entry.getValue().setVisibility(View.VISIBLE);
            } else {
                entry.getValue().setVisibility(View.GONE);
            }
        }

        handleFilterAnimation(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        SearchConfig.getInstance().getSimilarGuideConfig().updateConfig();
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        // Filter state is cleared after finishing, so the next result page starts without this
        // page's choices.
        FilterManager.getInstance().resetFilter();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackViewClick() {
        handleFilterAnimation(false);
    }

    /**
     * Moves the panel by one screen width relative to where it is now. Example with width 1080:
     * when hidden at 1080, show animates 1080 to 0; when open at 0, hide animates 0 to 1080.
     * Requires mFilterLayout to be set, which holds because callers run only after
     * initFilterLayout.
     */
    private void handleFilterAnimation(boolean show) {
        float currentX = mFilterLayout.getTranslationX();
        float width = DisplayUtil.getScreenWidth();
        // Parsed as (currentX < width) == show, so a request matching the current state returns
        // early; for example, show while at 0 does nothing.
        if (currentX < width == show) return;
        float translation = (show ? -1 : 1) * width;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationX", new float[]{currentX,
            currentX + translation});
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel and consumes the key. Before the panel exists, or while
        // it is hidden, back is handled as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFilterLayout == null) {
                return super.onKeyDown(keyCode, event);
            }
            boolean isFilterShow = mFilterLayout.getTranslationX() < DisplayUtil.getScreenWidth();
            if (isFilterShow) {
                handleFilterAnimation(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scenario is cleared while paused and set back to "mainSearch" in onResume. The pause
        // and resume statuses are sent as local broadcasts on the same timer action.
        FeedbackManager.setSetScenario("");
        Intent intent= new Intent();
        intent.setAction("com.alibaba.wireless.search.timer");
        intent.putExtra("status","onPause");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Feedback state is reset on pause only when the feedback flag is set.
        if(FeedbackManager.IS_SHOW_FEEDBACK){
            FeedbackManager.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeedbackManager.setSetScenario("mainSearch");
        Intent intent= new Intent();
        intent.setAction("com.alibaba.wireless.search.timer");
        intent.putExtra("status","onResume");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only PermissionHelper's request code is forwarded; results for other codes are ignored
        // here.
        if(requestCode == PermissionHelper.PERMISSION_REQUEST){
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
