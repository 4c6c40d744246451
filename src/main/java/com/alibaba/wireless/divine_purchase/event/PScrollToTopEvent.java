package com.alibaba.wireless.divine_purchase.event;

/**
 * Asks the purchase page to scroll its current list back to the top.
 */
public class PScrollToTopEvent {
}
