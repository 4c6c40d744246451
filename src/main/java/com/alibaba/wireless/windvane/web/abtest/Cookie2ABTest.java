package com.alibaba.wireless.windvane.web.abtest;

import com.alibaba.wireless.valve.IGroupD;

/**
 * A bucket of the cookie2 experiment: whether it turns the new behaviour on.
 */
public interface Cookie2ABTest extends IGroupD {

    boolean isNew();
}
