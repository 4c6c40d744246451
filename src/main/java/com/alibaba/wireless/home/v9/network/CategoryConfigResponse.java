/*
 * Nests the tab item list under list, shared by two response types.
 */
package com.alibaba.wireless.home.v9.network;

public class CategoryConfigResponse {
    public CategoryConfigListResponse list;
}
