/*
 * Holds a stored sub-resource's path, length, MIME type, URL and response headers, with a check
 * for whether an instance is usable.
 */
package com.alibaba.wireless.windvane.pagecache.downloader.SDCardUtil;

import android.text.TextUtils;

import java.util.Map;

public class FileInfo {
    private String mPath;
    private long mLength;
    private String mMimeType;
    private String mUrl;
    private Map<String,String> mHeaders;

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public  String getPath() {
        return mPath;
    }

    public  void setPath(String path) {
        mPath = path;
    }

    public  long getLength() {
        return mLength;
    }

    public  void setLength(int length) {
        mLength = length;
    }

    public  String getMimeType() {
        return mMimeType;
    }

    public  void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Treats a null object, a negative length or an empty MIME type as empty; a length of zero
     * still counts as present.
     */
    public static boolean isEmpty(FileInfo info){
        if(info == null || info.getLength() < 0 || TextUtils.isEmpty(info.getMimeType())){
            return true;
        }
        return false;
    }
}
