// Stand-in for the mini-app kit's response (com.alibaba.triver.kit.api.model): the body bytes and,
// on failure, the error code and message.
package com.alibaba.triver.kit.api.model;

public class ResponseDO {
    public boolean success;
    public byte[] data;
    public String errorCode;
    public String errorMsg;
}
