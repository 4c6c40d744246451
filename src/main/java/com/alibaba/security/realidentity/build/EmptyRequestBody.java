package com.alibaba.security.realidentity.build;

/**
 * 空body
 *
 */
public class EmptyRequestBody extends RequestBody {
}
