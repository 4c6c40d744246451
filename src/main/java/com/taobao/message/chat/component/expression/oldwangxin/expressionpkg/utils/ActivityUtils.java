package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Screen helpers of the expression store.
 */
public class ActivityUtils {

    /** The expression screen shown last, for tracking. */
    public static String currentPage;

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
