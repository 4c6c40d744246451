package com.alibaba.wireless.weex.data.preload;

import java.util.ArrayList;
import java.util.List;

/**
 * The preloading settings of all configured Weex pages.
 */
public class WxSettings {
    public List<URLSettings> settings = new ArrayList<>();
}
