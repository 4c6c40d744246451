/*
 * Lifecycle callbacks for activity create, resume and pause and for fragment resume and pause;
 * InteractiveManager implements them to track scenes.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface PageInteractive {
    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onFragmentResume(Fragment fragment);

    void onFragmentPause(Fragment fragment);
}
