/*
 * Declares a static hook that takes a container view id and a fragment to install there.
 */
package com.alibaba.wireless.shop.utils;

import androidx.fragment.app.Fragment;

public class FragementHelper {
    public static void installFragment(int id, Fragment frag)
    {
    }
}
