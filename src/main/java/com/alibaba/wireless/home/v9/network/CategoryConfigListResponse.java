/*
 * Wraps the list of V9TabItem entries for category tabs.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.home.v9.V9TabItem;

import java.util.List;

public class CategoryConfigListResponse {
    public List<V9TabItem> items;
}
