package com.alibaba.security.realidentity.build;

/**
 * 占位
 *
 */
public class Placeholder {
}
