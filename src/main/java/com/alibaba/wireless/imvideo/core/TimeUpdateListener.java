/*
 * Single-method callback handed an int time value on each update.
 */
package com.alibaba.wireless.imvideo.core;

public interface TimeUpdateListener {
    public void onTimeUpdate(int time);
}
