// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// an API call: its arguments and the answer's class.
package com.alibaba.security.realidentity.build;

public class ApiInvocation {
    public ApiParam[] params;
    public Class<? extends HttpResponse> responseClass;
}
