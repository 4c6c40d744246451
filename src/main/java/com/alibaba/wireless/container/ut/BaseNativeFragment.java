/*
 * Reports page-enter and page-leave events to DataTrack as the fragment becomes visible or hidden
 * to the user. Visibility comes from three signals: resume and pause, hide and show changes, and
 * the user-visible hint used by pagers, each combined with the parent fragment's visibility.
 * pageAppear sets mIsEnter and pageDisAppear clears it, and onPause and setUserVisibleHint check
 * that flag so that they send a leave only after an enter. Subclasses supply getPageName and can
 * turn reporting off by overriding needBaseUt.
 */
package com.alibaba.wireless.container.ut;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.ut.DataTrack;

public abstract class BaseNativeFragment extends Fragment {
    /**
     * True between pageAppear and pageDisAppear; stays false when needBaseUt returns false,
     * because both methods return before touching it.
     */
    protected boolean mIsEnter;

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden() && isParentVisible()) {
            if (getActivity() != null) {
                pageAppear();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageAppear();
        } else {
            pageDisAppear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before resume nothing is sent, because onResume reads the hint later and reports then.
        if (isResumed()) {
            if (isVisibleToUser && isParentVisible()) {
                pageAppear();
            } else if (mIsEnter) {
                pageDisAppear();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint() && mIsEnter) {
            pageDisAppear();
        }
    }

    protected void pageAppear() {
        if (!needBaseUt()) {
            return;
        }

        mIsEnter = true;
        DataTrack.getInstance().pageEnter(getActivity(), getPageName());
        DataTrack.getInstance().updatePageName(getActivity(), getPageName());

    }

    protected void pageDisAppear() {
        if (!needBaseUt()) {
            return;
        }

        mIsEnter = false;
        DataTrack.getInstance().pageLeave(getActivity());

    }

    protected boolean isParentVisible() {
        Fragment parent = getParentFragment();
        // A fragment with no parent counts as visible.
        if (parent == null || (parent.getUserVisibleHint() && !parent.isHidden())) {
            return true;
        }

        return false;
    }

    /** 是否主动上传上ut */
    protected boolean needBaseUt() {
        return true;
    }

    /**
     * 获取页面名称
     */
    public abstract String getPageName();
}
