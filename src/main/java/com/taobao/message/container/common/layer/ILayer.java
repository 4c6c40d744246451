package com.taobao.message.container.common.layer;

import android.util.Pair;

/**
 * A component that is a layer of its own: its size, whether it fills the screen and how long its
 * creation may wait.
 */
public interface ILayer {

    /** Width and height, or null for the view's own layout size. */
    Pair<Integer, Integer> initSize();

    boolean fullScreen();

    long delayInitTime();
}
