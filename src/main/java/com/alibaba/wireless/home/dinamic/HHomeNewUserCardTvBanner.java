package com.alibaba.wireless.home.dinamic;

/**
 * The home templates' "HHomeNewUserCardTvBanner" node: the new user's cards, sliding sideways.
 */
public class HHomeNewUserCardTvBanner extends HHomeTVConstructor {
}
