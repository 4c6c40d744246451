/*
 * A Cybertron grid fragment that fills one tab of the on-demand tab component. newInstance fixes
 * its arguments: a child tab, no pull-to-refresh, a staggered grid and lazy loading. renderSuccess
 * is set by onRenderSuccess and read by pageDisAppear, so a page-leave event is tracked only for a
 * page that has actually rendered. isParentVisible makes visibility depend on the enclosing
 * fragment as well.
 */
package com.alibaba.wireless.live.business.slice.cybert;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.ut.DataTrack;

/**
 * 点播_Cybertron下的fragment，
 *
 */
public class SliceSenceFrag extends CyberDataTrackFragment {

    boolean renderSuccess = false;
    public static SliceSenceFrag newInstance() {
        SliceSenceFrag fragment = new SliceSenceFrag();
        Bundle args = new Bundle();
        args.putString("tabChild", "true");
        args.putString("disable_refresh", "true");
        args.putString("pageLayoutType", "grid");
        args.putString("staggered", "true");
        args.putString("isLazy", "true");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void pageDisAppear(boolean onPause) {
        // The page counts as visible only if this fragment, its hidden state and its parent
        // fragment all report visible.
        boolean isItemVisibleHint = getUserVisibleHint() && !isHidden() && isParentVisible();
        // Leaving is tracked on pause, or when the fragment was visible, and only while it is
        // attached to an activity.
        if ((onPause || isItemVisibleHint) && getActivity() != null) {
            if (renderSuccess) {
                DataTrack.getInstance().pageLeave(getActivity());
            }

        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        renderSuccess = true;
    }

    @Override
    protected boolean isParentVisible() {
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment == null) {
            return true;
        } else {
            if (parentFragment.getUserVisibleHint() && !parentFragment.isHidden()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            // The grid background is set after the base class creates mRecyclerView; it is
            // null-checked in case the base class did not create one.
            mRecyclerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
