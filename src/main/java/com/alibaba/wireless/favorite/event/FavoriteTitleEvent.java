package com.alibaba.wireless.favorite.event;

/**
 * Title bar action passed from the favorite screen to its list fragment, as a flag.
 */
public class FavoriteTitleEvent {

    public int flag;

    public FavoriteTitleEvent(int flag) {
        this.flag = flag;
    }
}
