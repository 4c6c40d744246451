package com.alibaba.wireless.net.support;

/**
 * Turns a reply body into an object of the request's output class.
 */
public interface ResponseDataParser {

    Object syncPaser(byte[] jsondata, Class outClass);
}
