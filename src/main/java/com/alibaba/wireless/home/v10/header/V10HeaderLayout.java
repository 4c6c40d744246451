/*
 * A pull-to-refresh header that drives a Lottie animation and a tip label. While the user pulls,
 * pulling() maps the distance to animation progress capped at refreshPosition. changeToState()
 * updates the label for each state. On REFRESHING it loops the animation from refreshPosition to
 * the end and posts HeaderResetEvent, while NONE restores the full range and clears the repeat.
 * The height getters turn fixed dp sizes plus the status bar into pixels.
 */
package com.alibaba.wireless.home.v10.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.mro.R;
import com.alibaba.wireless.home.widget.refresh.TBRefreshHeader;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import de.greenrobot.event.EventBus;

public class V10HeaderLayout extends FrameLayout {
    private LottieAnimationView mRefreshProgressView1;
    private TextView mRefreshTipView;
    private TBRefreshHeader.RefreshState mState = TBRefreshHeader.RefreshState.NONE;
    /**
     * The pull distance, 80dp, that counts as 100 percent in pulling().
     */
    private int totalProgress = DisplayUtil.dipToPixel(80);
    /**
     * The point in the animation where the pull segment ends and the looping refreshing segment
     * starts.
     */
    private float refreshPosition = 0.3f;
    private int memberHeight = 44;
    private int tabHeight = 34;
    private int searchBarHeight = 40;
    /**
     * Indexed by changeToState: 0 for pull, 1 for release, 2 for refreshing and 3 after reset.
     */
    private String[] mRefreshTips = new String[]{getContext().getString(R.string.uik_pull_to_refresh), getContext().getString(R.string.uik_release_to_refresh), getContext().getString(R.string.uik_refreshing), getContext().getString(R.string.uik_pull_to_refresh)};

    public V10HeaderLayout(Context context) {
        this(context, null);
    }

    public V10HeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V10HeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.v10_header_layout, this, true);
        mRefreshProgressView1 = this.findViewById(R.id.v10_refresh_header_progress);
        mRefreshTipView = this.findViewById(R.id.v10_refresh_header_text);
        mRefreshProgressView1.setAnimation("pullrefresh/v10_refresh_data.json");
    }

    public void reset() {
        changeToState(TBRefreshHeader.RefreshState.NONE);
    }

    public void pullToRefresh() {
        changeToState(TBRefreshHeader.RefreshState.PULL_TO_REFRESH);
    }

    public void releaseToRefresh() {
        changeToState(TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH);
    }


    public void refreshing() {
        changeToState(TBRefreshHeader.RefreshState.REFRESHING);
    }


    /**
     * 下拉时动画进度为下拉比例的一半，最多到refreshPosition
     */
    public void pulling(int distance) {
        // At density 2, totalProgress is 160px. A distance of 80 gives percent 0.5 and progress
        // 0.25, while 160 gives 0.5, which is capped to 0.3. Because of the cap, pulling never
        // enters the refreshing loop segment.
        float percent = (float) distance / totalProgress;
        if (mRefreshProgressView1 != null) {
            float current = percent / 2;
            current = current > refreshPosition ? refreshPosition : current;
            mRefreshProgressView1.setProgress(current);
        }
    }


    public int getHeaderHeightPX() {
        // The fold height plus the member area. The difference between getHeaderHeightPX and
        // getFoldHeightPX equals getMemberHeightPX.
        int height = DisplayUtil.dipToPixel(tabHeight + searchBarHeight) + DisplayUtil.getStatusBarHeight();
        return height + ScreenTool.getPx(getContext(), memberHeight, 44);
    }


    public int getFoldHeightPX() {
        return DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(tabHeight + searchBarHeight);
    }


    public int getMemberHeightPX() {
        return ScreenTool.getPx(getContext(), memberHeight, 44);
    }


    public void changeToState(TBRefreshHeader.RefreshState state) {
        // Repeated calls with the same state return here, so they neither restart the animation
        // nor post the event again.
        if (mState == state) {
            return;
        }
        mState = state;
        switch (mState) {
            case NONE:
                // Restores the full 0 to 1 range and clears the infinite repeat that REFRESHING
                // set.
                mRefreshProgressView1.setMinAndMaxProgress(0f, 1f);
                mRefreshProgressView1.setRepeatCount(0);
                mRefreshTipView.setText(mRefreshTips[3]);
                break;
            case PULL_TO_REFRESH:
                mRefreshTipView.setText(mRefreshTips[0]);
                break;
            case RELEASE_TO_REFRESH:
                mRefreshTipView.setText(mRefreshTips[1]);
                break;
            case REFRESHING:
                // Loops only the tail after refreshPosition, so the animation continues from where
                // the pull progress stopped.
                mRefreshProgressView1.setMinAndMaxProgress(refreshPosition, 1f);
                mRefreshProgressView1.setRepeatMode(ValueAnimator.RESTART);
                mRefreshProgressView1.setRepeatCount(ValueAnimator.INFINITE);
                mRefreshProgressView1.playAnimation();
                mRefreshTipView.setText(mRefreshTips[2]);
                // The event is posted on every entry into REFRESHING, after the animation has
                // started.
                EventBus.getDefault().post(new HeaderResetEvent());
                break;
        }
    }

    public void setPullLabel(String pullLabel) {

    }


    public void setRefreshingLabel(String refreshingLabel) {

    }

    public void setReleaseLabel(String releaseLabel) {

    }


}
