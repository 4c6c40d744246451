package com.alibaba.wireless.weex.ui;

/**
 * Posted when the pop-up tip of a Weex page's top bar is closed.
 */
public class PopTipCloseEvent {
}
