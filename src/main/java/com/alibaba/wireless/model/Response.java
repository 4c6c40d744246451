package com.alibaba.wireless.model;

/**
 * What one pipeline answers: where the data came from and the data.
 */
public class Response {
    public String source;
    public Object data;
}
