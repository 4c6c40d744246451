package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event;

/**
 * Whether the reminder list has scrolled past its first page, which shows the back-to-top button.
 */
public class BackToTopEvent {

    public boolean isSecondPage;

    public BackToTopEvent(boolean isSecondPage) {
        this.isSecondPage = isSecondPage;
    }
}
