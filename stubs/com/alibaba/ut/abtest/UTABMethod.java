// Stand-in for UT ABTest's way of getting experiments (com.alibaba.ut.abtest).
package com.alibaba.ut.abtest;

public enum UTABMethod {
    Pull,
    Push
}
