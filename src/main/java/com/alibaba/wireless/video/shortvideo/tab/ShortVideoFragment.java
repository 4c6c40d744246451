/*
 * Hosts the short-video player page by building a VideoController in onCreateView and forwarding
 * the start, resume, pause, stop and destroy callbacks to it. Visibility changes from the pager
 * are passed to every child fragment and recorded as page enter or leave tracking events. The
 * controller exists only after onCreateView, so each forwarded callback checks it for null first.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.shortvideo.VideoController;

public class ShortVideoFragment extends Fragment {

    private VideoController mVideoController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new controller is built each time the view is created, and its view becomes this
        // fragment's view.
        this.mVideoController = new VideoController(this);
        mVideoController.onCreate();
        return this.mVideoController.getView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without an activity, for example before attachment, neither the children nor tracking
        // are touched; only the base flag is updated.
        if (getActivity() != null) {
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                }
            }
            if (isVisibleToUser) {
                DataTrack.getInstance().pageEnter(getActivity(), "ShortVideo");
            } else {
                DataTrack.getInstance().pageLeave(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mVideoController != null) {
            this.mVideoController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mVideoController != null) {
            this.mVideoController.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.mVideoController != null) {
            this.mVideoController.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mVideoController != null) {
            this.mVideoController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mVideoController != null) {
            this.mVideoController.onDestroy();
        }
    }
}
