package com.alibaba.wireless.dcenter.api;

/**
 * The response of an api call: which api and version, whether it worked, the error, the HTTP
 * response code and the data as JSON text.
 */
public class DResponse {
    public String api;
    public String v;
    public boolean success;
    public String errCode;
    public String errMsg;
    public int responseCode;
    public String data;
}
