/*
 * Model that adds a show mode, SHOW_MODE_BIG (0) or SHOW_MODE_SMALL (1), to the base model; the
 * no-arg constructor leaves it at 0.
 */
package com.alibaba.wireless.home.findfactory.filter;

public class Category extends AbstractModel {
    public static final int SHOW_MODE_BIG = 0;
    public static final int SHOW_MODE_SMALL = 1;

    private int showMode;

    public Category() {
    }

    /**
     * Passes id, name and cover to the base model, then stores the tracking info through the
     * inherited setter.
     */
    public Category(String id, String name, String cover, TrackInfo trackInfo) {
        super(id, name, cover);
        this.setTrackInfo(trackInfo);
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }
}
