/*
 * Holds three scheme strings, a plain one and one each for the wap and normal variants. Each is
 * open as a public field and also through a matching getter and setter.
 */
package com.alibaba.wireless.flowgateway.parser;

public class FlowUrlData {

    public String scheme;
    public String scheme_wap;
    public String scheme_normal;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme_wap() {
        return scheme_wap;
    }

    public void setScheme_wap(String scheme_wap) {
        this.scheme_wap = scheme_wap;
    }

    public String getScheme_normal() {
        return scheme_normal;
    }

    public void setScheme_normal(String scheme_normal) {
        this.scheme_normal = scheme_normal;
    }
}
