package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event;

/**
 * Asks the low-price reminder list to load again.
 */
public class RefreshLowerListEvent {
}
