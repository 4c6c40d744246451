package com.alibaba.wireless.search.dynamic.component.header;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The result page's search bar: the keyword it shows.
 */
public class SearchBarPOJO implements ComponentData {
    public String searchKeyWord;
}
