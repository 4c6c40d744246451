package com.alibaba.wireless.home.v9;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v10.tabFragment.HomeBaseFragment;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The first home tab: a Cybertron page whose pull to refresh reloads the whole home page, with a
 * header and list features that subclasses add.
 */
public class V9HomeMainTabFragment extends HomeBaseFragment {

    protected V9HomeFragment v9HomeFragment;
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;

    public static V9HomeMainTabFragment newInstance(V9HomeFragment v9HomeFragment) {
        V9HomeMainTabFragment fragment = new V9HomeMainTabFragment();
        fragment.setV9HomeFragment(v9HomeFragment);
        return fragment;
    }

    public void setV9HomeFragment(V9HomeFragment v9HomeFragment) {
        this.v9HomeFragment = v9HomeFragment;
    }

    public void setmOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        this.mOnStickScrollListener = onStickScrollListener;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (getRecyclerView() != null) {
            setRecyclerViewFeature();
            addHeaderView();
            // as V10AnimationManager: 1 (back to top) once the list is a screen down, 0 back above it
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mOnStickScrollListener == null) {
                        return;
                    }
                    boolean screenDown = recyclerView.computeVerticalScrollOffset() >= DisplayUtil.getScreenHeight();
                    if (dy > 0 && screenDown) {
                        mOnStickScrollListener.onScrolled(1);
                    } else if (dy < 0 && !screenDown) {
                        mOnStickScrollListener.onScrolled(0);
                    }
                }
            });
        }
    }

    /**
     * The bar's back-to-top tap: as V10HomeFragment, the list goes back to its top and the bar to
     * its home icon.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        if (getRecyclerView() != null) {
            getRecyclerView().scrollToPosition(0);
        }
        if (mOnStickScrollListener != null) {
            mOnStickScrollListener.onScrolled(0);
        }
    }

    protected void setRecyclerViewFeature() {
    }

    protected void addHeaderView() {
    }

    @Override
    protected void pullToRefresh() {
        Fragment parent = getParentFragment();
        if (parent instanceof V9HomeFragment) {
            ((V9HomeFragment) parent).reload(true);
        } else if (v9HomeFragment != null) {
            v9HomeFragment.reload(true);
        }
    }
}
