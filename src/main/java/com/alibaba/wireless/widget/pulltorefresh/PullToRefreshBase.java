package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

/**
 * A vertical frame around a scrolling view (made by the subclass) that refreshes when the view,
 * standing at its top, is pulled down past the header (mode 1), or, standing at its end, is
 * pulled up past the footer (mode 2). While a pull is switched off, its distance goes to the
 * head / foot scroll listener instead.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    public static final int MODE_BOTH = 0x3;

    /** Pulls move the content by half the finger's way. */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private final int mMode;
    private RefreshBaseView mHeaderLayout;
    private RefreshBaseView mFooterLayout;
    private int mHeaderHeight;
    private int mFooterHeight;
    private final int mTouchSlop;

    private float mDownY;
    private float mLastY;
    private int mPullingMode;
    private boolean mRefreshing;
    private int mRefreshingMode;
    private boolean mNeedHeaderScroll = true;
    private boolean mFootScrollEnable = true;
    private boolean mDisableScrollingWhileRefreshing = true;

    private OnRefreshListener2 mOnRefreshListener;
    private OnHeadScrollListener mOnHeadScrollListener;
    private OnFootScrollListener mOnFootScrollListener;

    public PullToRefreshBase(Context context) {
        this(context, MODE_BOTH);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        mMode = mode;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMode = MODE_BOTH;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new PtrLoading1688Head(context);
        mFooterLayout = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, null);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // header and footer stand outside the frame until a pull brings them in
        mHeaderLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mFooterLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        mFooterHeight = mFooterLayout.getMeasuredHeight();
        setPadding(0, -mHeaderHeight, 0, -mFooterHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Puts {@code view} in the place of the refreshable view. */
    public void setRefreshableView(T view) {
        int index = indexOfChild(mRefreshableView);
        removeView(mRefreshableView);
        mRefreshableView = view;
        addView(view, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public RefreshBaseView getHeaderLayout() {
        return mHeaderLayout;
    }

    public RefreshBaseView getFooterLayout() {
        return mFooterLayout;
    }

    /** Whether the refreshable view stays still while a refresh runs (it does by default). */
    public void setDisableScrollingWhileRefreshing(boolean disable) {
        mDisableScrollingWhileRefreshing = disable;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener = listener;
    }

    public void setOnHeadScrollListener(OnHeadScrollListener listener) {
        mOnHeadScrollListener = listener;
    }

    public void setOnFootScrollListener(OnFootScrollListener listener) {
        mOnFootScrollListener = listener;
    }

    /** Whether a pull down may refresh. */
    public void setNeedHeaderScroll(boolean needHeaderScroll) {
        mNeedHeaderScroll = needHeaderScroll;
    }

    /** Whether a pull up may load more. */
    public void setFootScrollEnable(boolean enable) {
        mFootScrollEnable = enable;
    }

    /** The label the header (mode 1) or the footer (mode 2) shows while pulled. */
    public void setPullLabel(String label, int mode) {
        if ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
            mHeaderLayout.setPullLabel(label);
        }
        if ((mode & MODE_PULL_UP_TO_REFRESH) != 0) {
            mFooterLayout.setPullLabel(label);
        }
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header refreshing; with {@code doScroll} it is scrolled into view. */
    public void setRefreshingInternal(boolean doScroll) {
        mRefreshing = true;
        mRefreshingMode = MODE_PULL_DOWN_TO_REFRESH;
        mHeaderLayout.refreshing();
        if (doScroll) {
            scrollTo(0, -mHeaderHeight);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mRefreshingMode = 0;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing && mDisableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mPullingMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing) {
                    break;
                }
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && isReadyForPullDown()) {
                    mPullingMode = MODE_PULL_DOWN_TO_REFRESH;
                } else if (dy < -mTouchSlop && isReadyForPullUp()) {
                    mPullingMode = MODE_PULL_UP_TO_REFRESH;
                }
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return mPullingMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing && mDisableScrollingWhileRefreshing) {
            return true;
        }
        if (mPullingMode == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                mLastY = event.getY();
                pulled(pulledDistance());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                released(pulledDistance());
                mPullingMode = 0;
                return true;
            }
            default:
                return true;
        }
    }

    /** How far the finger has moved in the pulling direction, damped by FRICTION; 0 against it. */
    private int pulledDistance() {
        return Math.round(Math.max(0, mPullingMode == MODE_PULL_DOWN_TO_REFRESH
                ? mLastY - mDownY : mDownY - mLastY) / FRICTION);
    }

    private boolean canRefresh(int pullingMode) {
        if ((mMode & pullingMode) == 0) {
            return false;
        }
        return pullingMode == MODE_PULL_DOWN_TO_REFRESH ? mNeedHeaderScroll : mFootScrollEnable;
    }

    private void pulled(int distance) {
        if (mPullingMode == MODE_PULL_DOWN_TO_REFRESH) {
            if (!canRefresh(mPullingMode)) {
                if (mOnHeadScrollListener != null) {
                    mOnHeadScrollListener.onHeadScroll(distance);
                }
                return;
            }
            scrollTo(0, -distance);
            mHeaderLayout.pulling(distance);
        } else {
            if (!canRefresh(mPullingMode)) {
                if (mOnFootScrollListener != null) {
                    mOnFootScrollListener.onFootScroll(distance);
                }
                return;
            }
            scrollTo(0, distance);
            mFooterLayout.pulling(distance);
        }
    }

    private void released(int distance) {
        if (!canRefresh(mPullingMode)) {
            if (mPullingMode == MODE_PULL_UP_TO_REFRESH && mOnFootScrollListener != null) {
                mOnFootScrollListener.onFingerUp();
            }
            return;
        }
        RefreshBaseView layout = mPullingMode == MODE_PULL_DOWN_TO_REFRESH ? mHeaderLayout : mFooterLayout;
        if (distance < layout.getEnableScrollHeight()) {
            scrollTo(0, 0);
            layout.reset();
            return;
        }
        mRefreshing = true;
        mRefreshingMode = mPullingMode;
        layout.refreshing();
        scrollTo(0, mPullingMode == MODE_PULL_DOWN_TO_REFRESH ? -mHeaderHeight : mFooterHeight);
        if (mOnRefreshListener != null) {
            if (mRefreshingMode == MODE_PULL_DOWN_TO_REFRESH) {
                mOnRefreshListener.onPullDownToRefresh();
            } else {
                mOnRefreshListener.onPullUpToRefresh();
            }
        }
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    public interface OnHeadScrollListener {
        void onHeadScroll(int scrolledY);
    }

    public interface OnFootScrollListener {
        void onFootScroll(int scrolledY);

        void onFingerUp();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
