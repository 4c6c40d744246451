/*
 * Pairs navigator configuration with static search bar Config data.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.widget.title.Config;

public class NavigatorResponse {
    public NavigatorConfigResponse config;
    public Config searchBarStaticData;
}
