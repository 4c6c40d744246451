package com.alibaba.wireless.compute.config;

import com.alibaba.wireless.compute.config.dbdata.ConfigItem;

import java.util.List;

/**
 * Told when ConfigDataService has loaded the interaction config items.
 */
public interface ConfigDataChangeObsever {
    void onDataLoaded(List<ConfigItem> list);
}
