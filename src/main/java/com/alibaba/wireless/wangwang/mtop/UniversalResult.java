package com.alibaba.wireless.wangwang.mtop;

/**
 * The result object of the universal response; the gateway's JSON fills it.
 */
public class UniversalResult {
}
