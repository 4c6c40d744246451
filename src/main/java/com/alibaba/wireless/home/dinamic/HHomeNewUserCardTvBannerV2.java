package com.alibaba.wireless.home.dinamic;

/**
 * The home templates' "HHomeNewUserCardTvBannerV2" node, the second version of the new user's
 * cards.
 */
public class HHomeNewUserCardTvBannerV2 extends HHomeNewUserCardTvBanner {
}
