// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// a request's body.
package com.alibaba.security.realidentity.build;

public class RequestBody {
}
