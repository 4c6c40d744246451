package com.alibaba.wireless.widget.pulltorefresh;

/**
 * Where a PtrFrameLayout's content stands while pulled, in pixels below its resting place.
 */
public class PtrIndicator {
    private int mCurrentPosY;

    public int getCurrentPosY() {
        return mCurrentPosY;
    }

    void setCurrentPos(int posY) {
        mCurrentPosY = posY;
    }
}
