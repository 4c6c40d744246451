/*
 * Hosts the home tab's rendered page and tracks where the paging recommendation list sits in the
 * RecyclerView. After the view is created and after each refresh, stickPosition is recomputed as
 * the adapter position of the first paging list component. An idle-scroll listener compares the
 * last visible item with stickPosition to show or hide the ActiveRecHelper icon and to time how
 * long the list stays in view. That stay time is reported through UTLog when the list scrolls back
 * out or the page disappears, and the clock restarts in pageAppear. Render success logs monitoring
 * data, sends a search-bar exposure and may show a guide overlay on the parent fragment's view.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.guess.activeRec.ActiveRecHelper;
import com.alibaba.wireless.guess.activeRec.RecListInterface;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.homepage.HomeFragmentMonitor;
import com.alibaba.wireless.home.utils.HomeTraceLogger;
import com.alibaba.wireless.home.v10.guide.GuideView;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V10SourceFragment extends V10HomeTabBaseFragment implements RecListInterface {
    private static final String TAG = "V10SourceFragment";
    /**
     * Adapter position of the paging list, counting RecyclerView headers; -1 when no paging list
     * component is found, which scrollToStick treats as nothing to scroll to.
     */
    public int stickPosition;
    private ActiveRecHelper activeRecHelper;

    /**
     * Elapsed-realtime start of the current span in which the list is in view; 0 means no span is
     * running.
     */
    private long guessAppearTime;
    /**
     * True while the last visible item is at or past stickPosition + 2.
     */
    private boolean isGuessAppear;


    static {
        // Runs HomeManager.init() once, when the class is first loaded and before any instance
        // exists.
        HomeManager.init();
    }

    public static V10SourceFragment newInstance() {
        V10SourceFragment fragment = new V10SourceFragment();
        return fragment;
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int errCode, int renderCode) {
        super.onRefreshSuccess(ctsdkInstance, errCode, renderCode);
        if (mRecyclerView != null) {
            // Recomputed because a refreshed layout can change the component order or the header
            // count.
            stickPosition = getRecListPosition();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeApmMonitor.getInstance().log("HomeTabFragment onCreate time : " + System.currentTimeMillis());
        HomeFragmentMonitor.registerLoadTime();
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        super.onViewCreated(ctsdkInstance, view);
        // Unlike onRefreshSuccess, this does not check mRecyclerView for null, so the base
        // onViewCreated must already have set it.
        stickPosition = getRecListPosition();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks run only when scrolling settles, so they happen once per gesture or fling
                // rather than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPos = findLastVisibleItemPosition();
                    attachActiveRecHelperWithRecyclerView(lastVisibleItemPos);
                    attachGuessStayTimeTrackerWithRecyclerView(lastVisibleItemPos);
                }
            }
        });
    }


    private void attachActiveRecHelperWithRecyclerView(int lastVisibleItemPos) {
        // Example: with the list at position 3, the icon appears once item 7 is the last visible
        // item and is hidden below that. The first time, the helper is only constructed and
        // showIcon is not called.
        if (lastVisibleItemPos >= stickPosition + 4) {
            if (activeRecHelper == null) {
                activeRecHelper = new ActiveRecHelper(V10SourceFragment.this, mRootView);
            } else {
                activeRecHelper.showIcon();
            }
        } else {
            if (activeRecHelper != null) {
                activeRecHelper.hideIcon();
            }
        }
    }

    private void attachGuessStayTimeTrackerWithRecyclerView(int lastVisibleItemPos) {
        // Example: with stickPosition 3, a span starts when item 5 is last visible. The time is
        // set only while it is 0, so repeated idle events keep the original start.
        if (lastVisibleItemPos >= stickPosition + 2) {
            isGuessAppear = true;
            if (guessAppearTime == 0) {
                guessAppearTime = SystemClock.elapsedRealtime();
            }
        } else {
            // On leaving, the elapsed milliseconds are reported. Both fields are then reset so the
            // next appearance starts a fresh span.
            if (isGuessAppear && guessAppearTime > 0) {
                long stayTime = SystemClock.elapsedRealtime() - guessAppearTime;
                HashMap<String, String> args = new HashMap<>();
                args.put("stayTime", String.valueOf(stayTime));
                args.put("pageName", getPageName());
                UTLog.customEvent("homeRecommendStayTime", args);
            }
            isGuessAppear = false;
            guessAppearTime = 0;
        }
    }


    /**
     * Finds the index of the first CTPagingListComponent in the PageRenderer's component list and
     * adds the header count. This relies on component i mapping to adapter position i plus the
     * headers. Example: two headers and the list at component 3 give 5. Returns -1 if the renderer
     * is not a PageRenderer or no paging list exists.
     */
    private int getRecListPosition() {
        int headerOffset = 0;
        if (mRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            headerOffset = ((TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter()).getHeadersCount();
        }
        if (mInstance.getRenderer() instanceof PageRenderer) {
            List<RocUIComponent> components = ((PageRenderer) mInstance.getRenderer()).getAllComponents();
            for (int i = 0; i < components.size(); i++) {
                if (components.get(i) instanceof CTPagingListComponent) {
                    return i + headerOffset;
                }
            }
        }

        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Components are refreshed only when the fragment is visible and an instance exists.
        if (isVisible() && mInstance != null) {
            mInstance.refreshComponents();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected int getListFooterLayoutId() {
        return super.getListFooterLayoutId();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int errCode, int renderCode) {
        super.onRenderSuccess(ctsdkInstance, errCode, renderCode);
        HomeTraceLogger.homeV9RenderSuccess();
        HomeApmMonitor.getInstance().log("HomeTabFragment renderSuccess time : " + System.currentTimeMillis());
        HomeApmMonitor.getInstance().onHomeTabRenderSuccess();
        // The layout's spmb value is sent as spm-cnt with the search-bar exposure event.
        String url = ctsdkInstance.getLayoutProtocolDo().getSpmb();

        HashMap<String, String> props = new HashMap<>();
        props.put("spm-cnt", url);
        DataTrack.getInstance().viewExpose(null, "v10_home_search_bar_expose", 0, props);

        Object jsonObject = ctsdkInstance.getLayoutProtocolDo().getExtraInfo();
        boolean professionalPage = false;
        if (jsonObject instanceof JSONObject) {
            // parseBoolean yields true only for "true", ignoring case. A missing key or any other
            // value leaves the guide unshown.
            professionalPage = Boolean.parseBoolean(((JSONObject) jsonObject).getString("professionalPage"));
            if (professionalPage) {
                // The guide attaches to the parent fragment's root view, and only when that view
                // is a ViewGroup. The name falls back to a fixed greeting when the stored user
                // name is empty.
                if (getParentFragment() != null && getParentFragment().getView() instanceof ViewGroup) {
                    ViewGroup vp = (ViewGroup) getParentFragment().getView();
                    new GuideView.Builder(getActivity())
                            .setFatherView(vp)
                            .setName(TextUtils.isEmpty(LoginStorage.getInstance().getUserName()) ? "尊敬的用户" : LoginStorage.getInstance().getUserName())
                            .show();
                }
            }
        }
    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String errCode, String errMessage) {
        super.onException(ctsdkInstance, errCode, errMessage);
        HomeTraceLogger.homeV9RenderFail(errCode, errMessage);
        // Posts HomeRenderFinishEvent even on failure, so subscribers to that event are still
        // notified that rendering ended.
        EventBus.getDefault().post(new HomeRenderFinishEvent());
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        // Always returns a new empty list.
        return new ArrayList<>();
    }

    @Override
    public void scrollToStick() {
        // stickPosition > 0 excludes both -1 and 0. The fold height offset places the list's top
        // below the folded header. Layout managers other than linear or staggered grid are not
        // scrolled.
        if (mRecyclerView != null && stickPosition > 0) {
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(stickPosition, headerLayout.getFoldHeightPX());
            } else if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(stickPosition, headerLayout.getFoldHeightPX());
            }
        }
    }


    @Override
    public void reloadData() {
        if (mInstance != null && mInstance.getRenderer() != null) {
            // Re-renders from the layout protocol the instance already holds.
            mInstance.getRenderer().reRender(mInstance.getLayoutProtocolDo());
        }
    }

    @Override
    protected void pullToRefresh() {
        super.pullToRefresh();
        // Resets ActiveRecHelper's static status as well as this helper's icon state, so the icon
        // logic starts over after a refresh.
        ActiveRecHelper.resetStatus();
        if (activeRecHelper != null) {
            activeRecHelper.clearUIStatus();
        }
    }

    @Override
    public void pageAppear() {
        super.pageAppear();
        if (getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity() != null) {
            if (isGuessAppear) {
                // Restarts the span so time spent while the page was hidden is not counted.
                guessAppearTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void pageDisAppear(boolean skipCheckVisible) {
        super.pageDisAppear(skipCheckVisible);
        // skipCheckVisible bypasses the visibility checks. Stay time is reported, but
        // isGuessAppear is kept, so pageAppear can restart the clock.
        if ( (skipCheckVisible || (getUserVisibleHint() && !isHidden() && isParentVisible())) && getActivity() != null) {
            if (isGuessAppear) {
                long stayTime = SystemClock.elapsedRealtime() - guessAppearTime;
                HashMap<String, String> props = new HashMap<>();
                props.put("stayTime", String.valueOf(stayTime));
                props.put("pageName", getPageName());
                UTLog.customEvent("homeRecommendStayTime", props);
            }
        }
    }
}
