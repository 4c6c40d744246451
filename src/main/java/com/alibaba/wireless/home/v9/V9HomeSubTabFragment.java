package com.alibaba.wireless.home.v9;

import com.alibaba.wireless.home.v10.tabFragment.HomeBaseFragment;

/**
 * A home tab other than the first: a Cybertron page for the tab's url.
 */
public class V9HomeSubTabFragment extends HomeBaseFragment {
}
