package com.alibaba.wireless.home.v9;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v10.tabFragment.HomeBaseFragment;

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
