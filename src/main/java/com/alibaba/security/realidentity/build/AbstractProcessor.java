// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// a step of a check.
package com.alibaba.security.realidentity.build;

public abstract class AbstractProcessor {
}
