package com.alibaba.wireless.winport.uikit.drag;

/**
 * Told as the shop sign is dragged down (offset in pixels and as a fraction of the range), and
 * when it is let go: back to the sign image, or on to the sign video.
 */
public interface WNDragHelperListener {
    void onViewPositionChanged(int dragOffset, float offset);

    void resetWnSignImage(boolean immediately);

    void showWnSignVideo();
}
