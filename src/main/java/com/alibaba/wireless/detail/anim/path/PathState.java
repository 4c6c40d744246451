/*
 * Holds one keyframe for the path animation: the LineAction that reaches this point plus the image
 * width and height there; the one-argument constructor leaves both sizes at zero.
 */
package com.alibaba.wireless.detail.anim.path;

import com.alibaba.wireless.detail.anim.State;

public class PathState extends State {

    private LineAction mAction;

    private int mWidth;

    private int mHeight;

    public PathState(LineAction action) {
        mAction = action;
    }

    public PathState(LineAction action, int w, int h) {
        mAction = action;
        mWidth = w;
        mHeight = h;
    }

    public LineAction getAction() {
        return mAction;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

}
