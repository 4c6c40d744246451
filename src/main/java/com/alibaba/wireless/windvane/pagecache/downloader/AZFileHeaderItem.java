package com.alibaba.wireless.windvane.pagecache.downloader;

import java.util.Map;

/**
 * One entry of a sub-resource bundle's JSON header: the item's url, its byte length in the body,
 * the MD5 of those bytes, its MIME type and the response headers to serve it with.
 */
public class AZFileHeaderItem {
    private String url;
    private long length;
    private String md5;
    private String type;
    private Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
