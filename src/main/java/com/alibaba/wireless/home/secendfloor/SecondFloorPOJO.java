package com.alibaba.wireless.home.secendfloor;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The home page's second floor: the picture shown when the page is pulled down far, and the page
 * it opens.
 */
public class SecondFloorPOJO implements ComponentData {
    public String imageUrl;
    public String linkUrl;
}
