// Stand-in for the AliWeex SDK's WXError (com.alibaba.aliweex): the result or error an adapter
// answers a Weex module call with.
package com.alibaba.aliweex;

public class WXError {
    public String result;
    public String message;
}
