package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.HeaderViewAddedCallback;
import com.taobao.uikit.feature.features.pullrefresh.IViewEdgeJudge;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Pull to refresh and load more for a list: pulling down at the top past the threshold and letting
 * go posts REFRESH (positive drag), scrolling to within the threshold of the bottom posts LOAD_MORE
 * (negative drag), each once until the area reports its data (a CommonAssembleEvent on the same
 * bus) or the minimum refreshing period has passed. A list that names its head layout or asks for
 * its refresh header (a header-added callback, a pull listener, the header background) gets one,
 * which a RefreshController moves with the pull and shows while refreshing.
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
    private RefreshController mHeaderController;
    private Scroller mHeaderScroller;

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

    /**
     * Whether the list shows its first row from the top. The hidden refresh header is a row of no
     * height, which RecyclerView's own scroll offset counts as scrolled past.
     */
    private static boolean atTop(RecyclerView rv) {
        if (rv.getChildCount() == 0) {
            return true;
        }
        View first = rv.getChildAt(0);
        return rv.getChildAdapterPosition(first) == 0 && first.getTop() >= rv.getPaddingTop();
    }

    private void onTouch(RecyclerView rv, MotionEvent e) {
        if (mHeaderController != null && mPositiveEnabled) {
            mHeaderController.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = atTop(rv) ? e.getY() : -1;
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
        if (mRefreshing && mHeaderController != null) {
            mHeaderController.onRefreshComplete();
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

    public int getCustomHeadViewResID() {
        return mCustomHeadViewResID;
    }

    public void setCustomHeadViewResID(int resId) {
        mCustomHeadViewResID = resId;
        if (mHeaderController != null) {
            // the header in place is made again from the new layout
            mHeaderController.setCustomHeadViewResID(resId);
            mHeaderController.enablePullDownRefresh(false);
            mHeaderController.enablePullDownRefresh(true);
        } else if (getHost() != null) {
            // a list that names its head layout shows that header
            headerController();
        }
    }

    public void addHeaderViewAddedCAllback(HeaderViewAddedCallback callback) {
        headerController().addHeaderViewAddedCallback(callback);
    }

    public void addScrollYListener(RefreshController.ScrollYListener listener) {
        headerController().setScrollYListener(listener);
    }

    /** Whether the list stands at its top (the hidden header row counts as the top). */
    public boolean hasArrivedTopEdge() {
        return atTop(getHost());
    }

    /** Whether the list can scroll no further down. */
    public boolean hasArrivedBottomEdge() {
        return !getHost().canScrollVertically(1);
    }

    public View getBackgroundView() {
        return headerController().getBackground();
    }

    /**
     * The refresh header's controller. It only draws the header: the refresh itself is still
     * asked for by this feature, so it is given no event bus.
     */
    private RefreshController headerController() {
        if (mHeaderController == null) {
            final RecyclerView host = getHost();
            mHeaderScroller = new Scroller(host.getContext());
            mHeaderController = new RefreshController(new IViewEdgeJudge() {
                @Override
                public boolean hasArrivedTopEdge() {
                    return atTop(host);
                }

                @Override
                public boolean hasArrivedBottomEdge() {
                    return !host.canScrollVertically(1);
                }

                @Override
                public void setHeadView(View view) {
                    if (host instanceof TRecyclerView) {
                        ((TRecyclerView) host).addHeaderView(0, view);
                    }
                }

                @Override
                public void removeHeaderView(View view) {
                    if (host instanceof TRecyclerView) {
                        ((TRecyclerView) host).removeHeaderView(view);
                    }
                }

                @Override
                public void setFooterView(View view) {
                }

                @Override
                public void removeFooterView(View view) {
                }

                @Override
                public void keepTop() {
                    host.scrollToPosition(0);
                }

                @Override
                public void keepBottom() {
                }

                @Override
                public void trigger() {
                    // runs the header's spring back frame by frame
                    host.postOnAnimation(new Runnable() {
                        @Override
                        public void run() {
                            boolean running = mHeaderScroller.computeScrollOffset();
                            mHeaderController.onScrollerStateChanged(mHeaderScroller.getCurrY(), running);
                            if (running) {
                                host.postOnAnimation(this);
                            }
                        }
                    });
                }
            }, host.getContext(), mHeaderScroller, RecyclerView.VERTICAL, mCustomHeadViewResID, 0);
            mHeaderController.enablePullDownRefresh(true);
            if (mBackgroundColor != 0) {
                mHeaderController.setBackGroundColor(mBackgroundColor);
            }
        }
        return mHeaderController;
    }

    public void setCustomFooterResID(int resId) {
        mCustomFooterResID = resId;
    }

    public void setBackGroundColor(int color) {
        mBackgroundColor = color;
        if (mHeaderController != null) {
            mHeaderController.setBackGroundColor(color);
        }
    }
}
