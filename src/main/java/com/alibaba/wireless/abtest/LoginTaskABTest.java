package com.alibaba.wireless.abtest;

import com.alibaba.wireless.valve.IGroupD;

/**
 * A bucket of the login experiment: whether it turns the new login behaviour on.
 */
public interface LoginTaskABTest extends IGroupD {

    boolean isNew();
}
