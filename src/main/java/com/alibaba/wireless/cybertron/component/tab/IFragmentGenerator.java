package com.alibaba.wireless.cybertron.component.tab;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragment of each tab: a Cybertron, Weex or H5 page.
 */
public interface IFragmentGenerator {
    Fragment getCybertronFragment();

    Fragment getCybertronFragment(String pageId);

    Fragment getWeexFragment(String pageId);

    Fragment getH5Fragment(String pageId);

    Fragment getParentFragment();

    String getPageLifeId();
}
