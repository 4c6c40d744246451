package com.alibaba.wireless.search.dynamic.component.list.zero;

import com.alibaba.wireless.roc.data.ComponentData;

/** Data of the no-result row: the message to show. */
public class SearchZeroOfferPOJO implements ComponentData {
    public String title;
}
