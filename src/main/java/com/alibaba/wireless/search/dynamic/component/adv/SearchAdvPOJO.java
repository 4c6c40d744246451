package com.alibaba.wireless.search.dynamic.component.adv;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The result page's ad slot: the key of the ad to show.
 */
public class SearchAdvPOJO implements ComponentData {
    public String key;
}
