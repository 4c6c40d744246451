package com.alibaba.wireless.video.shortvideo.utils;

/**
 * A short video's own size, and the size and top margin it is shown at (VideoUtils.resizeVideo
 * fills the show values).
 */
public class IVideoCommentSizeObject {
    public int width;
    public int height;
    public int showWidth;
    public int showHeight;
    public int showMarginTop;

    public IVideoCommentSizeObject(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
