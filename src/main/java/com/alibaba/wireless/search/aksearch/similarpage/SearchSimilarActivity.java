/*
 * Hosts the similar-items page: it builds the SearchSimilarFragment with device and user details,
 * hides the stock title bar and runs the feedback mode toggle. Feedback state lives in the static
 * FeedbackManager.IS_SHOW_FEEDBACK, so the two buttons are set from it on create. Clicks change
 * that state and post a ResultListEvent. A ResultFloatingViewEvent with isResetFeedback restores
 * the buttons. The feedback scenario is set while the page is in the foreground and cleared on
 * pause, which also resets an active feedback mode. The activity is registered on the default
 * EventBus from onCreate until onDestroy.
 */
package com.alibaba.wireless.search.aksearch.similarpage;

import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.CybertronActivity;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.ConstantAdapter;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultFloatingViewEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultListEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchSimilarActivity extends CybertronActivity implements View.OnClickListener {

    /**
     * Shown when feedback mode is off; a click turns it on.
     */
    private View mBtnFeedback;
    /**
     * Shown while feedback mode is on; a click asks FeedbackManager to reset.
     */
    private View mBtnFeedbackCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are 0 and the call comes before super.onCreate, so the page opens with no
        // transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        mBtnFeedback = findViewById(R.id.iv_search_feedback);
        mBtnFeedback.setOnClickListener(this);//反馈按钮点击
        mBtnFeedbackCancel = findViewById(R.id.tv_search_feedback_cancel);
        mBtnFeedbackCancel.setOnClickListener(this);//取消按钮

        // When feedback is not initialised, both buttons keep whatever visibility the layout gives
        // them.
        if (SearchConfig.isFeedbackInit){
            //如果开启点选功能
            if(!FeedbackManager.IS_SHOW_FEEDBACK){
                mBtnFeedback.setVisibility(View.VISIBLE);
                mBtnFeedbackCancel.setVisibility(View.GONE);
            }else{
                mBtnFeedback.setVisibility(View.GONE);
                mBtnFeedbackCancel.setVisibility(View.VISIBLE);
            }
        }
        // The onEvent subscriber below only receives events after this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //为反馈场景赋值
        FeedbackManager.setSetScenario("similarStyle");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //为反馈场景重置
        FeedbackManager.setSetScenario("");
        // Only an active feedback mode is reset, so leaving the page does not carry it over to the
        // next screen.
        if(FeedbackManager.IS_SHOW_FEEDBACK){
            FeedbackManager.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected CybertronFragment createFragment(Bundle bundle) {
        // A null bundle is replaced so the fixed keys below can always be added.
        if (bundle == null) {
            bundle = new Bundle();
        }
        SearchSimilarFragment resultFragment = new SearchSimilarFragment();
        ConstantAdapter constantAdapter = SearchConfig.getInstance().getConstantAdapter();
        bundle.putString("userId", constantAdapter.getLoginUserId());
        bundle.putString("deviceId", constantAdapter.getDeviceID());
        bundle.putString("userAgent", constantAdapter.getUserAgent());
        bundle.putString("appName", constantAdapter.getAppName());
        bundle.putString("appVersion", constantAdapter.getAppVersion());
        bundle.putString("utdid", constantAdapter.getUtdid());
        // Passed as the string "true", not a boolean, alongside the identity values from
        // ConstantAdapter.
        bundle.putString("disable_refresh", "true");
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBarView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ak_layout_similar_activity;
    }

    /**
     * Does nothing, so titles the base class tries to set are not shown.
     */
    @Override
    public void setTitle(String title) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_feedback) {
            FeedbackManager.IS_SHOW_FEEDBACK = true;
            // SearchSimilarFragment redraws its list when a ResultListEvent reports
            // isForceRefresh.
            EventBus.getDefault().post(new ResultListEvent(true));
            mBtnFeedback.setVisibility(View.GONE);
            mBtnFeedbackCancel.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_search_feedback_cancel) {
            // This branch leaves the button views unchanged; they swap back only when onEvent gets
            // a ResultFloatingViewEvent with isResetFeedback.
            FeedbackManager.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultFloatingViewEvent event) {
        if (event.isResetFeedback()) {
            mBtnFeedback.setVisibility(View.VISIBLE);
            mBtnFeedbackCancel.setVisibility(View.GONE);
        }
    }
}
