package com.alibaba.wireless.roc.mvvm.list.decoration;

/**
 * The lines drawn above and below a list component, each with its colour, thickness and insets
 * (pixels); either may be absent.
 */
public class Divider {
    private Line top;
    private Line bottom;

    public Line getTop() {
        return top;
    }

    public void setTop(Line top) {
        this.top = top;
    }

    public Line getBottom() {
        return bottom;
    }

    public void setBottom(Line bottom) {
        this.bottom = bottom;
    }

    public static class Line {
        public int color;
        public int width;
        public int paddingStart;
        public int paddingEnd;
    }
}
