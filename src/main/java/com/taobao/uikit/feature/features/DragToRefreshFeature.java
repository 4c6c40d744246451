package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Pull to refresh and load more for a list: pulling down at the top past the threshold and letting
 * go posts REFRESH (positive drag), scrolling to within the threshold of the bottom posts LOAD_MORE
 * (negative drag), each once until the area reports its data (a CommonAssembleEvent on the same
 * bus) or the minimum refreshing period has passed.
 */
public class DragToRefreshFeature extends AbsFeature<RecyclerView> {
    private static final float PULL_THRESHOLD_DP = 64f;

    private EventBus mEventBus;
    private boolean mPositiveEnabled = true;
    private boolean mNegativeEnabled = false;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    private int mBottomLoadMoreThreshold = 1;
    private long mMinRefreshingPeriod = 0;
    private long mRefreshStart;
    private int mCustomHeadViewResID;
    private int mCustomFooterResID;
    private int mBackgroundColor;
    private float mDownY = -1;

    public DragToRefreshFeature() {
    }

    public DragToRefreshFeature(Context context) {
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    @Override
    public void setHost(RecyclerView host) {
        super.setHost(host);
        host.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mNegativeEnabled && !mLoadingMore && isNearBottom(recyclerView)) {
                    mLoadingMore = true;
                    post(DragToRefreshFeatureEvent.Action.LOAD_MORE);
                }
            }
        });
        host.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                onTouch(rv, e);
                return false;
            }
        });
    }

    private boolean isNearBottom(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null || manager.getChildCount() == 0) {
            return false;
        }
        int last = manager.getPosition(manager.getChildAt(manager.getChildCount() - 1));
        return last >= manager.getItemCount() - 1 - mBottomLoadMoreThreshold;
    }

    private void onTouch(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = rv.canScrollVertically(-1) ? -1 : e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float threshold = PULL_THRESHOLD_DP * rv.getResources().getDisplayMetrics().density;
                if (mDownY >= 0 && e.getY() - mDownY > threshold && mPositiveEnabled && !isRefreshing()) {
                    mRefreshing = true;
                    mRefreshStart = System.currentTimeMillis();
                    post(DragToRefreshFeatureEvent.Action.REFRESH);
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
    }

    private void post(DragToRefreshFeatureEvent.Action action) {
        if (mEventBus != null) {
            mEventBus.post(new DragToRefreshFeatureEvent(action));
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * The area's data arrived (or failed): a new refresh or page may be asked for.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() != CommonAssembleEvent.Action.LOADING && event.getAction() != CommonAssembleEvent.Action.RETRY) {
            onDragRefreshComplete();
        }
    }

    public void onDragRefreshComplete() {
        if (mRefreshing && System.currentTimeMillis() - mRefreshStart < mMinRefreshingPeriod) {
            getHost().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDragRefreshComplete();
                }
            }, mMinRefreshingPeriod - (System.currentTimeMillis() - mRefreshStart));
            return;
        }
        mRefreshing = false;
        mLoadingMore = false;
    }

    public void setEventBus(EventBus bus) {
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
        mEventBus = bus;
        if (bus != null && !bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    public void enablePositiveDrag(boolean enable) {
        mPositiveEnabled = enable;
    }

    public void enableNegativeDrag(boolean enable) {
        mNegativeEnabled = enable;
    }

    public void setBottomLoadMoreThreshold(int threshold) {
        mBottomLoadMoreThreshold = threshold;
    }

    public void setMinRefreshingPeriod(long period) {
        mMinRefreshingPeriod = period;
    }

    public void setCustomHeadViewResID(int resId) {
        mCustomHeadViewResID = resId;
    }

    public void setCustomFooterResID(int resId) {
        mCustomFooterResID = resId;
    }

    public void setBackGroundColor(int color) {
        mBackgroundColor = color;
    }
}
