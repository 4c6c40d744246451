package com.alibaba.wireless.livecore.bean;

import android.graphics.drawable.Drawable;

/** A tag image drawn in front of a title or nick, with the size it was downloaded at. */
public class TitleTagBean {
    public Drawable drawable;
    public int width;
    public int height;

    public TitleTagBean(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }
}
