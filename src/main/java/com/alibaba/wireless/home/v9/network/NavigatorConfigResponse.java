/*
 * Nests the navigator words list under the list field.
 */
package com.alibaba.wireless.home.v9.network;

public class NavigatorConfigResponse {
    public NavigatorListResponse list;
}
