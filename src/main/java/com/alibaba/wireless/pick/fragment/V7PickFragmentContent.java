/*
 * Shows the pick feed list that the CyberDataTrackFragment base renders. It starts either with
 * default tiaohuo arguments or with a caller's Bundle flagged for lazy loading. When the base
 * reports the rendered view, the fragment finds the RecyclerView, makes it transparent, attaches a
 * scroll listener from CTRecyclerViewHelper and binds a FilterBarManager to it. Becoming visible
 * again scrolls to the top and, for the tiaohuo scene only, calls initInstance. Each successful
 * render or refresh clears unread feed status on V7FeedManager. pageAppear records on the host
 * activity's intent whether this fragment has appeared before.
 */
package com.alibaba.wireless.pick.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTRecyclerViewHelper;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 挑货 内容Fragment
 */
public class V7PickFragmentContent extends CyberDataTrackFragment {

    /**
     * These three names are passed to DiagnoseMonitor in createDPath to select this page's
     * diagnose path.
     */
    private static final String DIAGNOSE_PATH_NAME = "path_pick_main";
    private static final String DIAGNOSE_PAGE_NAME = "v7_pick_fragment";
    private static final String DIAGNOSE_MODULE_NAME = "v7_pick";

    private RecyclerView mRecyclerView;
    private FilterBarManager mFilterBarManager;
    private CTRecyclerViewHelper mRecyclerViewHelper;

    /**
     * False until the first pageAppear call; it tells a first appearance apart from a return.
     */
    private boolean isHasAppear;


    public V7PickFragmentContent() {
        // Created in the constructor so the scroll listener exists before any view callback
        // attaches it.
        mRecyclerViewHelper = new CTRecyclerViewHelper();
    }

    public static V7PickFragmentContent newInstance() {
        Bundle args = new Bundle();
        args.putString("sceneName", "tiaohuo");
        args.putString("URL", "https://pages.example/page/tiaohuo.html?sceneName=tiaohuo");
        args.putString("feedType", "all");
        args.putString("offset", "0");
        args.putString("pageSize", "10");

        V7PickFragmentContent fragment = new V7PickFragmentContent();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds isLazy "true" to the caller's own Bundle object before setting it, so args must be
     * non-null and the caller's Bundle carries the flag afterwards.
     */
    public static V7PickFragmentContent newInstance(Bundle args) {
        V7PickFragmentContent fragment = new V7PickFragmentContent();
        //标记懒加载模式
        args.putString("isLazy", "true");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void pageAppear() {
        // Example: the first call writes isBack "false" and sets the flag, and every later call
        // writes "true". The extra goes on the activity's shared intent, so getActivity() must be
        // non-null here, and the extra replaces any isBack value already there.
        if (isHasAppear) {
            getActivity().getIntent().putExtra("isBack", "true");
        } else {
            getActivity().getIntent().putExtra("isBack", "false");
            isHasAppear = true;
        }
        // The extra is written before the base method runs, so it is already set during
        // super.pageAppear.
        super.pageAppear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pick_v7_content_layout;
    }

    @Override
    protected void initViews(ViewGroup container) {
        super.initViews(container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent op) {
        // mFooterManager comes from the base class. Pull-refresh events that arrive while it is
        // null are dropped.
        if (mFooterManager != null) {
            mFooterManager.handleEvent(op);
        }
    }

    @Override
    public void refresh() {
        // The list stays null until the rendered-view callback has run, so an early refresh skips
        // the scroll.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        // For any other sceneName, refresh only scrolls to the top.
        if ("tiaohuo".equals(sceneName)) {
            initInstance();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every return to visible triggers a refresh, not only the first one.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int maxLoadCount, int currentLoadCount) {
        super.onRenderSuccess(instance, maxLoadCount, currentLoadCount);
        V7FeedManager.getInstance().clearUnreadFeedsStatus();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View cyberView) {
        super.onViewCreated(instance, cyberView);
        // As on the vote list page, the container case needs a child with
        // R.id.cybertron_recyclerView, because the result is used without a null check.
        if (cyberView instanceof RecyclerView) {
            mRecyclerView = (RecyclerView)cyberView;
        } else {
            mRecyclerView = cyberView.findViewById(R.id.cybertron_recyclerView);
        }

        if (mFilterBarManager == null) {
            // Created only once, so repeated view callbacks bind the same manager to the list.
            mFilterBarManager = new FilterBarManager();
        }

        mRecyclerView.setBackgroundColor(0x00000000);
        // Unlike PickVoteListFragment, this page attaches the helper's scroll listener and sets up
        // the filter bar on the list.
        mRecyclerView.addOnScrollListener(mRecyclerViewHelper.getScrollChangeListener());
        mFilterBarManager.setupWithRecyclerView(mRecyclerView);
    }

    @Override
    @LayoutRes
    protected int getListEmptyLayoutId() {
        return R.layout.no_data;
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int maxLoadCount, int currentLoadCount) {
        super.onRefreshSuccess(instance, maxLoadCount, currentLoadCount);
        V7FeedManager.getInstance().clearUnreadFeedsStatus();
        // The toast appears after every successful refresh and says the pick feed was updated.
        ToastUtil.showToast("挑货动态已更新");
    }

    @Override
    protected boolean shouldSetSpm() {
        return true;
    }

    @Override
    protected DPath createDPath() {
        return DiagnoseMonitor.instance().getDPath(
                DIAGNOSE_PATH_NAME, DIAGNOSE_PAGE_NAME, DIAGNOSE_MODULE_NAME);
    }
}
