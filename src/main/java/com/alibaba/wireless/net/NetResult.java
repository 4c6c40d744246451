package com.alibaba.wireless.net;

import java.util.List;
import java.util.Map;

/**
 * The outcome of one API call: HTTP status, headers, raw body, parsed data and the gateway's
 * return code and message.
 */
public class NetResult {

    public Object data;
    public Map<String, List<String>> headerFields;
    public int responseCode;
    public String errCode;
    public String description;
    /** The same message as description, under the name some callers read. */
    public String errDescription;
    /** When a cached result stops being fresh (ms since the epoch); 0 when it never does. */
    public long timeoutTime;
    public byte[] bytedata;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDescription() {
        return description;
    }

    public void setErrDescription(String description) {
        this.description = description;
        this.errDescription = description;
    }

    public String getDescription() {
        return description;
    }

    public long getTimeoutTime() {
        return timeoutTime;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    /** The call reached the server and came back with a body: HTTP 200, or 304 from a cache. */
    public boolean isSuccess() {
        return responseCode == 200 || responseCode == 304;
    }

    /** The call succeeded and its data was parsed. */
    public boolean isApiSuccess() {
        return isSuccess() && data != null;
    }

    @Override
    public String toString() {
        return "NetResult [responseCode=" + responseCode + ", errCode=" + errCode + ", description=" + description
                + ", data=" + data + "]";
    }
}
