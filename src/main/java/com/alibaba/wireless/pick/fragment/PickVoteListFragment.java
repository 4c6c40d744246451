/*
 * Hosts a list page that the CyberDataTrackFragment base renders from fixed string arguments plus
 * a caller-supplied feedId. The base drives the steps in order. onCreate reads feedId from the
 * arguments. The base then reports the rendered view through onViewCreated(CTSDKInstance, View),
 * where the RecyclerView is found and made transparent. Each successful render or refresh calls
 * clearUnreadFeedsStatus on the shared V7FeedManager, and a refresh also shows a toast saying the
 * vote list was updated.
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
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 投票列表页面
 */
public class PickVoteListFragment extends CyberDataTrackFragment {

    private RecyclerView mRecyclerView;
    private FilterBarManager mFilterBarManager;
    private String feedId;


    /**
     * All values are put as strings, so offset and pageSize arrive as "0" and "10", not ints. A
     * null feedId is stored as is and read back as null in onCreate.
     */
    public static PickVoteListFragment newInstance(String feedId) {
        Bundle args = new Bundle();
        args.putString("sceneName", "tiaohuo");
        args.putString("URL", "https://pages.example/page/tiaohuo.html?sceneName=tiaohuo");
        args.putString("feedType", "all");
        args.putString("offset", "0");
        args.putString("pageSize", "10");
        args.putString("feedId", feedId);

        PickVoteListFragment fragment = new PickVoteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The caller's Bundle is used unchanged and no defaults are added, so feedId stays null unless
     * the caller put it in.
     */
    public static PickVoteListFragment newInstance(Bundle args) {

        PickVoteListFragment fragment = new PickVoteListFragment();
        fragment.setArguments(args);
        return fragment;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when setArguments was never called, and then feedId stays
        // null.
        if (getArguments() != null) {
            feedId = getArguments().getString("feedId");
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
        // The rendered view is either the list itself or a container holding it. In the container
        // case it must have a child with R.id.cybertron_recyclerView, because the lines below use
        // the result without a null check.
        if (cyberView instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) cyberView;
        } else {
            mRecyclerView = cyberView.findViewById(R.id.cybertron_recyclerView);
        }

        // Created once per fragment instance; later view callbacks keep the same manager.
        if (mFilterBarManager == null) {
            mFilterBarManager = new FilterBarManager();
        }
        // An ARGB value with alpha 0 makes the list background fully transparent.
        mRecyclerView.setBackgroundColor(0x00000000);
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
        ToastUtil.showToast("投票列表已更新");
    }

    @Override
    protected boolean shouldSetSpm() {
        return true;
    }
}
