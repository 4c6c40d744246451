/*
 * Wraps second floor configuration under a config field.
 */
package com.alibaba.wireless.home.v9.network;

public class SecondFloorResponse {
    public SecondFloorConfigResponse config;
}
