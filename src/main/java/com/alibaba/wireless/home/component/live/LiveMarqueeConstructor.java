package com.alibaba.wireless.home.component.live;

import com.alibaba.wireless.home.commonconstruct.HHomeMarqueeConstructor;

/**
 * The home templates' "HLiveMarquee" node: the scrolling line of the live notice.
 */
public class LiveMarqueeConstructor extends HHomeMarqueeConstructor {
}
