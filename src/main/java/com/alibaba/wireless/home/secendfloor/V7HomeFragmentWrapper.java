package com.alibaba.wireless.home.secendfloor;

import androidx.fragment.app.Fragment;

/**
 * The V7 home container (home page with its second floor). Only its name is in use: HomeInfo hands
 * it out as the home page's name; the home page itself is built by HomeInfo.newInstance.
 */
public class V7HomeFragmentWrapper extends Fragment {
}
