/*
 * Ties a listener to the visibility of an activity or fragment. It finds or adds a UI-less
 * fragment, under a fixed tag, to that host's fragment manager. It registers the listener on the
 * lifecycle owned by that fragment. The fragment's own callbacks then drive the listener.
 */
package com.alibaba.wireless.video.lifecycle;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class LifecycleDetector {
    static final String FRAGMENT_TAG = "com.alibaba.wireless.alivideoview.manager";
    private static volatile LifecycleDetector sInstance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static LifecycleDetector getInstance() {
        if (sInstance == null) {
            synchronized (LifecycleDetector.class) {
                if (sInstance == null) {
                    sInstance = new LifecycleDetector();
                }
            }
        }
        return sInstance;
    }

    public void observer(FragmentActivity activity, LifecycleListener listener) {
        LifecycleManagerFragment lifecycleManagerFragment = getRequestManagerFragment(activity.getSupportFragmentManager());
        lifecycleManagerFragment.getCustomLifecycle().addListener(listener);
    }

    /**
     * Uses the child fragment manager, so the tracker follows this fragment rather than its
     * activity.
     */
    public void observer(Fragment fragment, LifecycleListener listener) {
        LifecycleManagerFragment lifecycleManagerFragment = getRequestManagerFragment(fragment.getChildFragmentManager());
        lifecycleManagerFragment.getCustomLifecycle().addListener(listener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    LifecycleManagerFragment getRequestManagerFragment(final FragmentManager fm) {
        LifecycleManagerFragment current = (LifecycleManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = new LifecycleManagerFragment();
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return current;
    }
}
