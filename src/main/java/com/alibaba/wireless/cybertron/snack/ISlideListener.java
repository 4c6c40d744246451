package com.alibaba.wireless.cybertron.snack;

/**
 * Told when a snack bar is slid out of the screen.
 */
public interface ISlideListener {
    void slideOut();
}
