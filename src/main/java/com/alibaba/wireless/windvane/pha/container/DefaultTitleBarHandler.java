package com.alibaba.wireless.windvane.pha.container;

import com.taobao.pha.core.phacontainer.ITitleBar;

/**
 * The app's title bar for PHA containers: the container's own.
 */
public class DefaultTitleBarHandler implements ITitleBar {
}
