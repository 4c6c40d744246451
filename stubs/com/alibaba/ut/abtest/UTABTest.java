// Stand-in for UT ABTest's entry (com.alibaba.ut.abtest).
package com.alibaba.ut.abtest;

public class UTABTest {

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }
}
