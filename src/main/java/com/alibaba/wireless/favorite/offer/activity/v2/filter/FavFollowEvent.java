package com.alibaba.wireless.favorite.offer.activity.v2.filter;

/**
 * Asks to pin (follow) a favorite offer to the top of the list, or to unpin it.
 */
public class FavFollowEvent {

    public final String offerId;
    public final boolean follow;

    public FavFollowEvent(String offerId, boolean follow) {
        this.offerId = offerId;
        this.follow = follow;
    }
}
