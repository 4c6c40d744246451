package com.alibaba.wireless.guess;

/**
 * Marks a recommendation component that sticks to the top of the list while the list scrolls
 * under it.
 */
public interface StickComponent {
}
