/*
 * Checked exception for failed data checks, whose message is the first argument, a colon, then the
 * second, e.g. "DATA_NULL:price".
 */
package com.alibaba.wireless.data;

public class CheckException extends Exception{
    public static final String DATA_NULL="DATA_NULL";
    public static final String URL_CONTENT_SPACE="URL_CONTENT_SPACE";
    public static final String URL_PARSE_ERROR="URL_PARSE_ERROR";
    public CheckException(String errField,String error){
        super(error+":"+errField);
    }
}
