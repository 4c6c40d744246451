// Stand-in for UT ABTest's ABUtils (com.alibaba.ut.abtest.internal.util): the key an experiment is
// filed under.
package com.alibaba.ut.abtest.internal.util;

public class ABUtils {

    public static String generateExperimentKey(String component, String module) {
        return component + "." + module;
    }
}
