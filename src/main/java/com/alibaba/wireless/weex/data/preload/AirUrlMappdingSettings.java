package com.alibaba.wireless.weex.data.preload;

/**
 * An air page (its url without query) and the query parameters its cache ignores.
 */
public class AirUrlMappdingSettings {
    public String simpleurl;
    public String[] ignorearr;
}
