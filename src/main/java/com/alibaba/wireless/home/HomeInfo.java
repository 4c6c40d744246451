/*
 * Static description of the home page: class names for it, its default arguments, and factories
 * that always build a V10HomeFragment.
 */
package com.alibaba.wireless.home;

import android.os.Bundle;

import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.secendfloor.V7HomeFragmentWrapper;
import com.alibaba.wireless.home.v10.V10HomeFragment;
import com.alibaba.wireless.home.v9.V9HomeFragmentWrapper;

public class HomeInfo {

    private static String url = "https://home.example/page/tiaohuo.html?sceneName=chimera_6335";
    public static final String AB_KEY = "HOME_INFO_AB";
    public static String getHomeName() {
        return V7HomeFragmentWrapper.class.getName();
    }

    public static Bundle getHomeArgs() {
        // A fresh Bundle is built on each call. The flags are the strings "false", not booleans,
        // and sceneName repeats the value found in the URL query.
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("sceneName", "chimera_6335");
        args.putString("enable_loadmore", "false");
        args.putString("disable_refresh", "false");
        return args;
    }

    /**
     * Returns a simple name, whereas getHomeName returns a fully qualified name of a different
     * class.
     */
    public static String getHomeCanonicalName() {
        return V9HomeFragmentWrapper.class.getSimpleName();
    }

    public static IHomeFragment newInstance(Bundle args) {
        IHomeFragment homeFragment = V10HomeFragment.newInstance(args);
        return homeFragment;
    }

    /**
     * Uses getHomeArgs, so every instance built here gets its own default Bundle.
     */
    public static IHomeFragment newInstance() {
        return V10HomeFragment.newInstance(getHomeArgs());
    }
}
