// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// HTTP methods.
package com.alibaba.security.realidentity.http.model;

public enum HttpMethod {
    GET, POST
}
