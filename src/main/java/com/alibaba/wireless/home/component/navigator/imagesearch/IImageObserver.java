package com.alibaba.wireless.home.component.navigator.imagesearch;

/**
 * Told of a picture just added to the album, for the image-search tip.
 */
public interface IImageObserver {
    void onImageCreate(String path, int orientation);
}
