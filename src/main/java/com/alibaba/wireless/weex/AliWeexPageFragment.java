package com.alibaba.wireless.weex;

import com.alibaba.wireless.ut.DataTrack;

/**
 * Weex page fragment that tracks its page: it enters the page as it shows and leaves it as it
 * goes to the background.
 */
public class AliWeexPageFragment extends WeexPageFragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            pageAppear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageDisappear();
    }

    protected void pageAppear() {
        if (getActivity() != null) {
            DataTrack.getInstance().pageEnter(getActivity(), getUrl());
        }
    }

    protected void pageDisappear() {
        if (getActivity() != null) {
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }
}
