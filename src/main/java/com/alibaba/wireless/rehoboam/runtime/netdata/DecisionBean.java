/*
 * Plain data holder that ties an expression to a request type and that request's JSON input.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.fastjson.JSONObject;

public class DecisionBean {
    public String expression;
    public JSONObject input; //mtop请求时具体请求的内容
    public String type; //mtop 或者 native
}
