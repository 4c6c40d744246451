package com.alibaba.wireless.photopicker;

/**
 * Thrown when a list row layout can't be used, for example when its root is not a LinearLayout.
 */
public class LayoutException extends Exception {
    public LayoutException(String message) {
        super(message);
    }
}
