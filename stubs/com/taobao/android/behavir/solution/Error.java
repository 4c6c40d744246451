// Stand-in for the behaviour engine's solution API (com.taobao.android.behavir.solution): why a
// solution's compute failed.
package com.taobao.android.behavir.solution;

public class Error {
    private final String code;
    private final String msg;

    public Error(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
