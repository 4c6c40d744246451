package com.alibaba.wireless.winport.fragment;

import com.alibaba.wireless.cybertron.bundle.CybertronFragment;

/**
 * The shop's feeds tab: a cybertron page read from the "URL" argument, with the supplier's member
 * id and the refresh switch passed on as page parameters.
 */
public class WNFeedsFragment extends CybertronFragment {
}
