// Stand-in for the Weex SDK (com.taobao.weex): a script error of a page.
package com.taobao.weex.common;

import java.util.Map;

public class WXJSExceptionInfo {
    private final String mInstanceId;
    private final String mBundleUrl;
    private final WXErrorCode mErrCode;
    private final String mFunction;
    private final String mException;
    private final Map<String, String> mExtParams;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, WXErrorCode errCode, String function,
                             String exception, Map<String, String> extParams) {
        mInstanceId = instanceId;
        mBundleUrl = bundleUrl;
        mErrCode = errCode;
        mFunction = function;
        mException = exception;
        mExtParams = extParams;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public WXErrorCode getErrCode() {
        return mErrCode;
    }

    public String getFunction() {
        return mFunction;
    }

    public String getException() {
        return mException;
    }

    public Map<String, String> getExtParams() {
        return mExtParams;
    }

    /** No JS framework runs here. */
    public String getJsFrameworkVersion() {
        return "";
    }

    public String getWeexVersion() {
        return "";
    }
}
