/*
 * Carries only the category configuration of a tab list response.
 */
package com.alibaba.wireless.home.v9.network;

public class TabListResponse {
    public CategoryConfigResponse categoryConfig;
}
