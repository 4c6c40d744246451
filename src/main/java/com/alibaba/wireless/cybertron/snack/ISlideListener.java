package com.alibaba.wireless.cybertron.snack;

/**
 * Told by CTSnackBarContainer when the user slides the bar out.
 */
public interface ISlideListener {
    void slideOut();
}
