/*
 * Passes fragment resume and pause calls on to a PageInteractive. Nothing here registers for
 * fragment events, so callers invoke these methods themselves.
 */
package com.alibaba.wireless.compute.interactive;

import androidx.fragment.app.Fragment;

public class FragmentInteractive {


    /**
     * pageInteractive must be non-null, because both forwarding methods call it without a check.
     */
    public FragmentInteractive(PageInteractive pageInteractive) {
        mPageInteractive = pageInteractive;
    }


    private PageInteractive mPageInteractive;

    public void onFragmentResume(Fragment fragment) {
        mPageInteractive.onFragmentResume(fragment);
    }

    public void onFragmentPause(Fragment fragment) {
        mPageInteractive.onFragmentPause(fragment);
    }
}
