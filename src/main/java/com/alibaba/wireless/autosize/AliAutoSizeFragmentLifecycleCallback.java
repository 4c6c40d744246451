/*
 * Keeps fragment screens sized to the configured design width. Once registered with a fragment
 * manager, it reruns AliAutoSize.autoSize on the hosting activity when a fragment is created (flag
 * true) and again each time one starts (flag false).
 */
package com.alibaba.wireless.autosize;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class AliAutoSizeFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        AliAutoSize.autoSize(f.getActivity(), AliAutoSizeConfig.getInstance().getDesignWidthInDp(), true);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
        AliAutoSize.autoSize(f.getActivity(), AliAutoSizeConfig.getInstance().getDesignWidthInDp(), false);
    }
}
