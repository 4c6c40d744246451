// Stand-in for UT ABTest's environment choice (com.alibaba.ut.abtest).
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Product,
    Prepare,
    Daily
}
