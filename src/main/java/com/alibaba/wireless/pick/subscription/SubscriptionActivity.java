/*
 * Screen that shows two subscription lists in a swipeable pager with a tab strip above it. The
 * pager gets its adapter before the tab layout is bound to it, and page changes are logged as
 * button clicks.
 */
package com.alibaba.wireless.pick.subscription;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class SubscriptionActivity extends AlibabaBaseLibActivity {
    private AlibabaTitleBarView mTitleView;
    private DPLTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_v7_subscription_activity);
        initView();
    }

    private void initView() {
        mTitleView = (AlibabaTitleBarView) findViewById(R.id.title_container);
        mTabLayout = (DPLTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_container);
        // Sets the fixed screen title text shown in the title bar.
        mTitleView.setTitle("活动订阅");
        mViewPager.setAdapter(new SubscriptionPageAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 holds the in-progress fragment in SubscriptionPageAdapter; any other
                // index logs the to-start event. ViewPager does not report the page shown at
                // start, so no event is logged until the user changes pages.
                if (position == 0) {
                    UTLog.pageButtonClick("tiaohuo_subscription_click_in_process ");
                }else {
                    UTLog.pageButtonClick("tiaohuo_subscription_click_to_start ");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
