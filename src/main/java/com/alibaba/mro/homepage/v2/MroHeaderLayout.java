/*
 * Pull-to-refresh header that shows a Lottie animation and a tip line for four refresh states.
 * While the user drags, pulling scrubs the animation up to refreshPosition. changeToState then
 * swaps the tip text and, on REFRESHING, loops the segment from refreshPosition to the end, so the
 * drag and the loading loop meet at the same frame. The two height getters give the header's size
 * in pixels for layout.
 */
package com.alibaba.mro.homepage.v2;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.home.v10.header.HeaderResetEvent;
import com.alibaba.wireless.home.widget.refresh.TBRefreshHeader;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class MroHeaderLayout extends FrameLayout {
    private TBRefreshHeader.RefreshState mState = TBRefreshHeader.RefreshState.NONE;
    private LottieAnimationView mRefreshProgressView;
    private TextView mRefreshTipView;
    /**
     * Drag distance in pixels that maps to progress 1 before pulling halves it.
     */
    private int totalProgress = DisplayUtil.dipToPixel(80);
    private float refreshPosition=0.25f;
    private int tabHeight = 32;
    private int searchBarHeight = 44;

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set;
     * changeToState reads these by index: 0 pull, 1 release, 2 loading, 3 finished.
     */
    private String[] mRefreshTips = new String[]{
            getContext().getString(R.string.pull_to_refresh),
            getContext().getString(R.string.release_to_refresh),
            getContext().getString(R.string.refresh_loading),
            getContext().getString(R.string.load_finish)
    };


    public MroHeaderLayout(Context context) {
        this(context,null);
    }

    public MroHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MroHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.v2_header_layout,this,true);
        mRefreshProgressView = findViewById(R.id.mro_refresh_header_progress);
        mRefreshTipView = findViewById(R.id.mro_refresh_header_text);
        mRefreshProgressView.setAnimation("pullrefresh/mro_refresh_data.json");
    }

    /**
     * 重置状态为none
     */
    public void reset() {
        changeToState(TBRefreshHeader.RefreshState.NONE);
    }

    /**
     * 切换状态为下拉刷新
     */
    public void pullToRefresh() {
        changeToState(TBRefreshHeader.RefreshState.PULL_TO_REFRESH);
    }

    /**
     * 切换状态为释放刷新
     */
    public void releaseToRefresh() {
        changeToState(TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH);
    }

    /**
     * 切换状态为正在刷新
     */
    public void refreshing() {
        changeToState(TBRefreshHeader.RefreshState.REFRESHING);
    }

    /**
     * 根据下拉距离设置刷新动画进度,最多到refreshPosition
     */
    public void pulling(int offset) {
        float progress = (float) offset / totalProgress;
        if(null != mRefreshProgressView) {
            // Progress is halved, then capped: with totalProgress 240 px, an offset of 60 gives
            // 0.25 / 2 = 0.125, and any offset past 120 px stays at 0.25.
            progress = progress/2 > refreshPosition ? refreshPosition : progress/2;
            mRefreshProgressView.setProgress(progress);
        }
    }

    /**
     * 获取 refresh header 的高度
     */
    public int getHeaderHeightPX() {
        int height = DisplayUtil.dipToPixel(tabHeight + searchBarHeight);
        // The status bar height is added only on notched devices at API 21 or higher, whereas
        // getFoldHeightPX always adds it.
        if(NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            height += DisplayUtil.getStatusBarHeight();
        }
        return height;
    }

    /**
     * Header高度
     */
    public int getFoldHeightPX() {
        int heightPx = DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(tabHeight + searchBarHeight);
        return heightPx;
    }

    /**
     * 切换不同状态时的动画
     */
    public void changeToState(TBRefreshHeader.RefreshState state) {

        // Returning on an unchanged state stops repeated calls during a drag from restarting the
        // loop or reposting the event.
        if (mState == state) return;
        mState = state;
        switch (mState) {
            case REFRESHING: {
                // Loops only the part after what pulling scrubs through, and posts a
                // HeaderResetEvent on the default EventBus each time refreshing starts.
                mRefreshProgressView.setMinAndMaxProgress(
                        refreshPosition, 1
                );
                mRefreshProgressView.setRepeatMode(LottieDrawable.RESTART);
                mRefreshProgressView.setRepeatCount(LottieDrawable.INFINITE);
                mRefreshProgressView.playAnimation();
                mRefreshTipView.setText(mRefreshTips[2]);
                EventBus.getDefault().post(new HeaderResetEvent());
            }
            break;
            case RELEASE_TO_REFRESH: {
                mRefreshTipView.setText(mRefreshTips[1]);
            }
            break;
            case PULL_TO_REFRESH: {
                mRefreshTipView.setText(mRefreshTips[0]);
            }
            break;
            case NONE:
                // Restores the full range and sets a repeat count of 0 so the animation stops
                // looping after a refresh; it also shows the finished tip.
                mRefreshProgressView.setMinAndMaxProgress(
                        0, 1);
                mRefreshProgressView.setRepeatCount(0);
                mRefreshTipView.setText(mRefreshTips[3]);
        }
    }

    public void setPullLabel(String pullLabel) {

    }

    public void setRefreshingLabel(String refreshingLabel) {

    }

    public void setReleaseLabel(String releaseLabel) {

    }
}
