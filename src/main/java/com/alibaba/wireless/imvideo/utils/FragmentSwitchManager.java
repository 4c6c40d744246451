/*
 * Shows one fragment at a time in a container. The first call adds the target fragment and later
 * calls replace whatever is there. The last shown fragment lives in one static field shared by all
 * callers.
 */
package com.alibaba.wireless.imvideo.utils;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentSwitchManager {

    private static Fragment currentFragment;

    public static void switchFragment(Context context, @IdRes int frameLayoutId, Fragment targetFragment) {
        // 获取fragment管理类对象
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // 获取事物管理对象
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only the null check decides between add and replace. The field is never reset here, so
        // after the first call every later switch uses replace, even in another activity.
        if (currentFragment == null) {
            fragmentTransaction
                    .add(frameLayoutId, targetFragment)
                    .commit();
            currentFragment = targetFragment;
        } else {
            fragmentTransaction
                    .replace(frameLayoutId, targetFragment)
                    .commit();
            currentFragment = targetFragment;
        }
    }
}
