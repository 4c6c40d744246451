package com.alibaba.wireless.windvane.pha.container.tab;

import com.taobao.pha.core.tabcontainer.ITabContainerConfig;

/**
 * The app's settings for PHA tab containers: the defaults.
 */
public class DefaultTabContainerConfig implements ITabContainerConfig {
}
