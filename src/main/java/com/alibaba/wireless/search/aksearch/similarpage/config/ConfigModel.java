package com.alibaba.wireless.search.aksearch.similarpage.config;

import java.util.Map;

/**
 * What the similar-offer guide remembers: whether the user has used it, and per anchor the
 * number of days it was shown.
 */
public class ConfigModel {
    public boolean used;
    public Map<String, Integer> records;
}
