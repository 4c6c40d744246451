/*
 * A UI-less fragment that turns resume, pause, hide/show and user-visible-hint changes into page
 * enter and leave calls. It also forwards destroy. Enter fires only when this fragment and its
 * parent are both visible. Leave can be forced by a hide or a hint change.
 */
package com.alibaba.wireless.video.lifecycle;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class LifecycleManagerFragment extends Fragment {
    private final ActivityFragmentLifecycle lifecycle;

    /**
     * Set while hidden, so that pause or hint changes then send no further enter or leave calls.
     */
    private boolean fragHiddenState = false;

    @SuppressLint("ValidFragment")
    LifecycleManagerFragment(final ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public LifecycleManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    public ActivityFragmentLifecycle getCustomLifecycle() {
        return lifecycle;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageAppear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Not forced: leave fires on pause only if the page currently counts as visible.
        pageDisAppear(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Leave is sent before the flag is set, since a set flag would block it; on show the flag
        // is cleared first for the same reason.
        if (hidden) {
            pageDisAppear(true);
            fragHiddenState = true;
        } else {
            fragHiddenState = false;
            pageAppear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before this fragment is attached; such calls are ignored.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            pageAppear();
        } else {
            pageDisAppear(true);
        }
    }

    protected boolean isParentVisible() {
        Fragment fragment = getParentFragment();
        // With no parent, only this fragment's own state decides visibility.
        return fragment == null
                || (fragment.getUserVisibleHint() && !fragment.isHidden());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void pageAppear() {
        if (getUserVisibleHint()
                && !isHidden()
                && isParentVisible()
                && getActivity() != null
                && !fragHiddenState) {
            lifecycle.onPageEnter();
        }
    }

    private void pageDisAppear(boolean forceClose) {
        // forceClose skips the visibility checks but still needs an attached activity and a
        // non-hidden state.
        if ((forceClose
                || (getUserVisibleHint() && !isHidden() && isParentVisible()))
                && getActivity() != null
                && !fragHiddenState) {
            lifecycle.onPageLeave();
        }
    }
}
