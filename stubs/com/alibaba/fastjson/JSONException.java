// Stand-in for fastjson's com.alibaba.fastjson.JSONException: thrown where JSON can't be parsed or bound.
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {

    public JSONException() {
    }

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
