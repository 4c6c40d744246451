// Stand-in for the XPush SDK's HTTP method (com.alibaba.tcms.request.HttpMethod).
package com.alibaba.tcms.request;

public enum HttpMethod {
    GET, POST
}
