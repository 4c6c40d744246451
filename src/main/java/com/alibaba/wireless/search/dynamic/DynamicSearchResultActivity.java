/*
 * Hosts the search result screen: a search header, a result fragment, floating back-to-top,
 * footprint and promotion buttons, and a filter panel that slides in from the right. On creation
 * it registers with EventBus and the WindVane event service, builds the views, starts the
 * promotion task and attaches the result fragment; onDestroy undoes both registrations. The filter
 * panel is only created on the first FilterClickEvent, and from then on its translationX records
 * whether it is open (below screen width) or closed (equal to screen width). Back presses and the
 * panel's own back view close it before the activity is left.
 */
package com.alibaba.wireless.search.dynamic;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.data.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.search.dynamic.event.FilterClickEvent;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultFragment;
import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;
import com.alibaba.wireless.search.dynamic.task.PromotionFBTask;
import com.alibaba.wireless.search.dynamic.view.SearchNavBar;
import com.alibaba.wireless.search.dynamic.view.SearchPromotionButton;
import com.alibaba.wireless.search.dynamic.view.callback.ISearchView;
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.filter.view.SearchAttributeFilterAdapterFactory;
import com.alibaba.wireless.search.aksearch.resultpage.filter.FilterPageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * Besides being the activity, it acts as the WindVane listener, the click handler for the floating
 * buttons, the ISearchView callback and the filter panel's back listener.
 */
public class DynamicSearchResultActivity extends AlibabaBaseLibActivity implements
        WVEventListener, View.OnClickListener,
        ISearchView, FilterPageView.OnBackViewClickListener {
    /**
     * Stays null until the first FilterClickEvent calls initFilterView, so any code touching it or
     * mFilterLayout must check for null first.
     */
    protected FilterPageView filterView;//筛选View
    private View mFilterLayout;//筛选承载容器
    private View mBackTop;//回到头部
    private View mFootIv;//足迹入口
    protected SearchNavBar mNavBar;
    /**
     * Created by getMainFragment, so a subclass can supply a different result fragment under the
     * same "search" tag.
     */
    private Fragment mFragment;
    private SearchPromotionButton mPromotionBtn;//营销组件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉左右切换的动画效果
        overridePendingTransition(0, 0);
        // Must run before initView, whose findViewById calls need this layout in place.
        setContentView(R.layout.activity_dynamic_search_result);
        // Registration happens before the views and the fragment are built, so events posted while
        // they start up already reach this activity's @Subscribe handler.
        EventBus.getDefault().register(this);
        initView();
        initFragment();
        WVEventService.getInstance().addEventListener(this);
    }

    protected void initView(){
        mNavBar = (SearchNavBar) findViewById(R.id.v8_search_header_layout);

        if(NotchUtils.hasNotch(this)){
            NotchUtils.switchStatusBarToLight(this, Color.parseColor("#f8f8f8"));
        }
        mPromotionBtn = (SearchPromotionButton) findViewById(R.id.v8_search_promotion_btn);
        mBackTop = findViewById(R.id.v8_search_back_top_iv);
        mFootIv = findViewById(R.id.v8_search_foot_print_iv);
        mFootIv.setOnClickListener(this);
        mBackTop.setOnClickListener(this);

        // This activity is passed to the task as its view, and a result comes back through
        // showPromotionFloatBtn.
        PromotionFBTask promotionFBTask = new PromotionFBTask(this);
        promotionFBTask.execute();
    }

    protected void initFragment(){
        FragmentManager fm = getSupportFragmentManager();
        mFragment = getMainFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, mFragment, "search");
        ft.commit();
    }

    protected Fragment getMainFragment(){
        return SearchResultFragment.newInstance(this);
    }

    /**
     * Shows the filter container but pushes it a full screen width to the right, so it stays off
     * screen until handleFilterAnimation slides it in.
     */
    protected void initFilterView(){
        mFilterLayout = findViewById(R.id.search_result_filter_layout);
        mFilterLayout.setVisibility(View.VISIBLE);
        mFilterLayout.setTranslationX(DisplayUtil.getScreenWidth());
        filterView = (FilterPageView) findViewById(R.id.search_result_filter_content);
        filterView.setVisibility(View.VISIBLE);
        filterView.setBackViewClickListener(this);
        filterView.setFactory(new SearchAttributeFilterAdapterFactory() {
            @Override
            public V6SearchFilterAttribeGridAdapter createAdapter(List<SearchFilterTagModel> models) {
                return new V6SearchFilterAttribeGridAdapter(models);
            }
        });
    }

    @Subscribe
    public void onEvent(FilterClickEvent event) {
        // Lazy setup: only the first filter click builds the panel, and later clicks just animate
        // it.
        if(mFilterLayout == null){
            initFilterView();
        }
        handleFilterAnimation(true);
    }

    @Override
    protected void onDestroy() {
        WVEventService.getInstance().removeEventListener(this);
        EventBus.getDefault().unregister(this);
        LayoutStatusManager.getInstance().saveLatestLayoutStatus();
        FilterManager.getInstance().resetFilter();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        //去掉左右切换的动画效果
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackViewClick() {
        //回退动画
        handleFilterAnimation(false);
    }

    /**
     * Precondition: mFilterLayout is non-null, which holds because its only callers run after
     * initFilterView or check for null first. With a screen width of 1080, showing moves the panel
     * from 1080 to 0 and hiding moves it from 0 to 1080.
     */
    private void handleFilterAnimation(boolean isShow){
        float startX = mFilterLayout.getTranslationX();
        int width = DisplayUtil.getScreenWidth();
        // Returns early when the panel is already in the requested state. For example, a show
        // request at translationX 0 gives (0 < 1080) == true and stops, so repeated filter clicks
        // do not push the panel further left.
        if((startX < width) == isShow){
            return;
        }
        int multiple = isShow ? -1 : 1;
        float v = width * multiple;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mFilterLayout, "translationX", startX, startX + v);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // The back-to-top button does not scroll anything itself; it posts an event for
        // subscribers such as the result list.
        if(v == mBackTop){
            EventBus.getDefault().post(new BackToTopEvent());
        } else if(v == mFootIv){
            Nav.from(null).to(Uri.parse("http://mytrace.m.market.example/home.html"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the filter panel exists and is on screen, a back press slides it out and is
        // consumed. Otherwise the default back handling runs, which can finish the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mFilterLayout == null) {
                return super.onKeyDown(keyCode, event);
            }
            float startX = mFilterLayout.getTranslationX();
            int width = DisplayUtil.getScreenWidth();
            if(startX < width){
                handleFilterAnimation(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext wvEventContext, Object... objects) {
        // Only event id 3005 is inspected. Its first argument is turned into a string and parsed
        // as JSON, and only an "event" value of "closeFloatButton" is reported as handled.
        if(id == 3005){
            if(objects != null && objects.length != 0){
                JSONObject jo = JSONObject.parseObject(String.valueOf(objects[0]));
                String event = jo.getString("event");
                if("closeFloatButton".equals(event)){
                    dismissPromotionButton();
                    return new WVEventResult(true);

                }
            }

        }
        return new WVEventResult(false);
    }

    @Override
    public void showPromotionFloatBtn(PromotionButtonModel data) {
        // The button is shown only when the view exists, data is non-null and isDisplay is true.
        // An exposure is tracked each time it is shown.
        if(mPromotionBtn != null && data != null && data.isDisplay){
            mPromotionBtn.setVisibility(View.VISIBLE);
            mPromotionBtn.bindData(data.iconUrl, data.poplayerUrl);
            DataTrack.getInstance().viewExpose("search_promotion_button_expose");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are sent as one local broadcast action whose "status" extra tells the
        // two apart, so receivers in this process can follow the page's lifecycle.
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.search.timer");
        intent.putExtra("status", "onPause");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.search.timer");
        intent.putExtra("status", "onResume");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void dismissPromotionButton(){
        mPromotionBtn.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only results for PermissionHelper's own request code are passed on; all other request
        // codes are ignored here.
        if (requestCode == PermissionHelper.PERMISSION_REQUEST) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter view gets the location callback only after it has been created; before the
        // first filter click, a result with this code does nothing.
        if (requestCode ==123 && filterView != null) {
            filterView.onLocationPermissionCallback();
        }
    }
}
