package com.alibaba.wireless.user;

/**
 * How a sign-in ended.
 */
public enum LoginStatus {
    SUCCESS,
    FAIL,
    CANCEL,
    WEEDOUT
}
