package com.alibaba.wireless.home.v9;

import androidx.fragment.app.Fragment;

/**
 * The V9 home container. Only its name is in use: HomeInfo hands out its simple name and
 * PageInfoData keys the home page's address by its full name.
 */
public class V9HomeFragmentWrapper extends Fragment {
}
