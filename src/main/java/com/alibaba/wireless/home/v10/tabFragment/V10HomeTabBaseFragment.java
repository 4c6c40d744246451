/*
 * Adds home-tab behaviour on top of HomeBaseFragment: a custom pull-to-refresh header with a
 * bezier view that follows the drag distance, scroll coupling between the list and the parent's
 * search header, and a stick-scroll animation manager created after each successful render. A
 * RefreshPageEvent only marks a refresh as pending. The refresh itself runs when the tab becomes
 * visible, or resumes while visible, and is delegated to the parent V10HomeFragment. Stick-scroll
 * callbacks report the bar state to V10BarStateManager under a tab index chosen by the concrete
 * subclass.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.utils.ScreenUtil;
import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.home.event.RefreshPageEvent;
import com.alibaba.wireless.home.findfactory.FindFactoryFragment;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v10.V10HomeFragment;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.container.V10HomePageSDKInstance;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.V10SourceLayoutProtocalRepertory;
import com.alibaba.wireless.home.v10.header.HomeBezierView;
import com.alibaba.wireless.home.v10.header.V10HeaderLayout;
import com.alibaba.wireless.home.v10.header.V10RefreshView;
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager;
import com.alibaba.wireless.home.v10.util.MoveUtil;
import com.alibaba.wireless.search.aksearch.uikit.PartnerRecyclerView;
import com.alibaba.wireless.search.aksearch.uikit.SearchAppBarLayout;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.HeaderViewAddedCallback;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class V10HomeTabBaseFragment extends HomeBaseFragment implements AnimationManagerV2.OnStickScrollListener, CTRefreshFragment {
    private static final String TAG = "V10HomeTabFragment";
    /**
     * Created once; the null check in initRecyclerView keeps repeated calls from adding a second
     * header.
     */
    protected V10HeaderLayout headerLayout;
    /**
     * External listener passed to every new animation manager; only managers created after it is
     * set receive it.
     */
    private AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    private V10AnimationManager mAnimationManager;
    private boolean shouldRefresh= false;

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (headerLayout == null) {
            headerLayout = new V10HeaderLayout(getContext());
            // Header height comes from the header layout itself, in pixels.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerLayout.getHeaderHeightPX());
            headerLayout.setLayoutParams(params);
            HomeBezierView homeBezierView = headerLayout.findViewById(R.id.v10_home_bezier);
            // The colours come from the static refreshColor and refreshBgColor fields;
            // Color.parseColor throws IllegalArgumentException for a malformed string.
            homeBezierView.setPaintColor(refreshColor);
            homeBezierView.setBackgroundColor(Color.parseColor(refreshBgColor));
            View fragHeaderView = null, statusBarView = null;

            // Without a parent view, both views stay null: the bezier scroll listener then does
            // nothing, and the search-header coupling is skipped.
            if (getParentFragment() != null && getParentFragment().getView() != null) {
                fragHeaderView = getParentFragment().getView().findViewById(R.id.home_v10_frag_header);
                statusBarView = getParentFragment().getView().findViewById(R.id.home_v10_statusbar);
            }
            // custom pull to refresh header
            DragToRefreshFeature feature = (DragToRefreshFeature) getRecyclerView().findFeature(DragToRefreshFeature.class);
            // Runs whenever the refresh feature inflates its header view; the header is handed
            // headerLayout only when it is a V10RefreshView.
            feature.addHeaderViewAddedCAllback(new HeaderViewAddedCallback() {
                @Override
                public void onViewAdded(View dragToRefreshHeaderView) {
                    if (dragToRefreshHeaderView.findViewById(R.id.v10_home_refresh_header) instanceof V10RefreshView) {
                        ((V10RefreshView)dragToRefreshHeaderView.findViewById(R.id.v10_home_refresh_header)).setHeaderLayout(headerLayout);
                    }
                }
            });
            feature.setCustomHeadViewResID(R.layout.v10_home_refresh_header);
            // Any earlier registration of the feature on mBus is dropped before the feature is
            // given the bus.
            if (mBus.isRegistered(feature)) {
                mBus.unregister(feature);
            }
            feature.setEventBus(mBus);
            feature.setMinRefreshingPeriod(1000);
            feature.setBackGroundColor(Color.parseColor("#FF4000"));
            View backgroundView = feature.getBackgroundView();
            getRecyclerView().addHeaderView(headerLayout);
            // let the bezier header follow the pull distance
            View finalFragHeakderView = fragHeaderView;
            View finalStatusBarView = statusBarView;
            feature.addScrollYListener(new RefreshController.ScrollYListener() {
                @Override
                public void onRecyclerScroll(int totalDy, int dy) {
                    // totalDy is the accumulated pull distance, which the bezier view maps onto
                    // the header, status bar and background views.
                    if (homeBezierView != null && finalFragHeakderView != null) {
                        homeBezierView.onDeltaYChanged(totalDy, finalFragHeakderView, finalStatusBarView, backgroundView);
                    }
                    Log.d("DragToRefreshScrollY", "totalDy: " + totalDy);
                }
            });
            // couple the search header and the list so they scroll together
            if (fragHeaderView instanceof SearchAppBarLayout && getRecyclerView() instanceof PartnerRecyclerView) {
                PartnerRecyclerView recyclerView = (PartnerRecyclerView)getRecyclerView();
                SearchAppBarLayout headerView = (SearchAppBarLayout)fragHeaderView;
                // Pairing is set in both directions, and the header offset starts at 0, so both
                // views begin aligned.
                recyclerView.setPartner(headerView);
                headerView.setPartner(recyclerView);
                headerView.setOffset(0);
            }
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                int deltaY = 0;
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.d("HomeRecyclerView", "recyclerView scroll newState: " + newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // deltaY is the running sum of dy since the listener was added; for example,
                    // scrolls of 30 and then -10 log 20. It is used only for logging.
                    deltaY += dy;
                    Log.d("HomeRecyclerView", "recyclerView scroll dx: " + dx + "  dy: " + dy + " deltaY:" + deltaY);
                }
            });
        }

    }

    @Override
    protected void createCtInstance() {
        HashMap<String, String> extraParams = new HashMap<>();
        // Uses the first entry of V10HomeRepository.homeSceneBeans, so that list must be non-empty
        // before the instance is created; the extra parameter map starts empty.
        mInstance = new V10HomePageSDKInstance(mPageContext, new V10SourceLayoutProtocalRepertory(url, extraParams, V10HomeRepository.homeSceneBeans.get(0)));
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    /**
     * Static, so every tab shares these colours; a change only affects headers built afterwards in
     * initRecyclerView.
     */
    public static String refreshColor = "#FF4000";
    public static String refreshBgColor = "#FFFFFF";


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // refresh a pending page when the tab becomes visible
        if (isVisibleToUser) {
            // The visibility argument is passed directly, because the inherited flag is updated
            // only by the super call below; isResume is false, so no toast is shown on this path.
            tryRefreshIdentity(true, false);
            Log.d(TAG, "setUserVisibleHint : " + isDataInitiated+ "   this: " + this.toString());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HomeBaseFragment.onCreate has already registered this fragment, so this check normally
        // finds it registered and skips.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to the app while this tab is already visible; this path shows the
        // toast.
        tryRefreshIdentity(isVisibleToUser,true);
    }

    @Override
    protected void pullToRefresh() {
        Fragment homeFragment = this.getParentFragment();
        // If the parent is not a V10HomeFragment, a pull-to-refresh request does nothing.
        if(homeFragment instanceof V10HomeFragment) {
            ((V10HomeFragment)homeFragment).reload(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent event) {
        // Only marks the refresh as pending; tryRefreshIdentity performs it later, on the main
        // thread.
        shouldRefresh = true;
    }

    private void tryRefreshIdentity(boolean fragmentVisibleToUser, boolean isResume) {
        if (shouldRefresh && fragmentVisibleToUser) {
            // The flag is cleared before refreshing, so one event causes one refresh. For example,
            // an event arrives while the tab is hidden; switching to the tab refreshes it without
            // a toast, and the onResume that follows finds the flag false.
            shouldRefresh = false;
            pullToRefresh();
            if (isResume) {
                // Fixed message with the duration argument 3, shown only when the refresh happens
                // on resume.
                ToastUtil.showToastWithIcon("\u5df2\u4e3a\u60a8\u751f\u6210\u65b0\u7684\u91c7\u8d2d\u63a8\u8350", 3);
            }
        }
    }


    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // Each successful render builds a new animation manager bound to the current recycler
        // view.
        initAnimationManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The parent's onDestroy has already unregistered this fragment, so this check normally
        // finds nothing to remove.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        Log.d(TAG, "onDestroy : " + isDataInitiated+ "   this: " + this.toString());
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        super.onRefreshSuccess(instance, width, height);
    }

    private void initAnimationManager() {
        mAnimationManager = new V10AnimationManager();
        // The external listener is added before this fragment, so it is notified first if the
        // manager notifies listeners in the order they were added.
        mAnimationManager.addOnStickScrollListener(mOnStickScrollListener);
        mAnimationManager.addOnStickScrollListener(this);
        mRecyclerView.addOnScrollListener(mAnimationManager.getScrollListener());
        mAnimationManager.setStickPosition(this);
    }

    public void setmOnStickScrollListener(AnimationManagerV2.OnStickScrollListener mOnStickScrollListener) {
        this.mOnStickScrollListener = mOnStickScrollListener;
    }

    public void scrollBackTop() {
        if(mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void scrollBackAndRefresh() {
        if(mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        // Posted with no delay, so the move runs on a later message-loop turn, after the jump to
        // position 0 has been handled; MoveUtil.tryMove receives 140 dp converted to pixels as its
        // last argument.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                int dip2px = ScreenUtil.dip2px(getContext(), 140);
                MoveUtil.tryMove(mRecyclerView, 0, 0, 0, dip2px);
            }
        },0);
    }

    @Override
    public void onScrolled(int dy) {
        // The manager reports 0 or 1: 0 sets the bar to REFRESH and 1 sets it to BACK_TO_TOP; any
        // other value leaves the state unchanged.
        if (dy == 0) {
            V10BarStateManager.getInstance().setState(getPosition(), V10BarStateManager.V10BarState.REFRESH);
        } else if (dy == 1) {
            V10BarStateManager.getInstance().setState(getPosition(), V10BarStateManager.V10BarState.BACK_TO_TOP);
        }
    }


    private int getPosition() {
        // The tab index is chosen by concrete class: 0, 1 or 2, and Integer.MAX_VALUE for any
        // other subclass, which gives that tab a key outside the known indices in
        // V10BarStateManager.
        if (this instanceof V10SourceFragment) {
            return 0;
        } else if (this instanceof FindFactoryFragment) {
            return 1;
        } else if (this instanceof V10MroTabFragment) {
            return 2;
        } else {
            return Integer.MAX_VALUE;
        }
    }

}
