/*
 * Shared string constants for the logging package: the key names for the fields of a log record, a
 * marker value for the no-error case, the Android log tag, and two values used with config lines
 * and scopes.
 */
package com.alibaba.wireless.dlog.util;

public class ConstantValue {

    public static final String DLOG_KEY_VERSION_NAME = "appVersion";//version name
    public static final String DLOG_KEY_ENV = "env";
    public static final String DLOG_KEY_TAG = "tag";
    public static final String DLOG_KEY_PAGE_NAME = "pageName";
    public static final String DLOG_KEY_LOG_TRACE = "logTrace";
    public static final String DLOG_KEY_USER_ID = "userId";
    public static final String DLOG_KEY_USER_NAME = "userName";
    public static final String DLOG_KEY_MEMBER_ID = "memberId";
    public static final String DLOG_KEY_DEVICE_ID = "deviceId";
    public static final String DLOG_KEY_ERROR_CODE = "errorCode";
    public static final String DLOG_KEY_NETWORK = "network";
    public static final String DLOG_KEY_ARGS = "args";

    public static final String DLOG_KEY_MODULE = "module";
    public static final String DLOG_KEY_MSG = "msg";
    public static final String DLOG_KEY_LEVEL = "level";
    public static final String DLOG_KEY_UTDID = "utdid";
    public static final String DLOG_KEY_CODE = "code";
    /**
     * This is a value, not a key, unlike the names above: it is the text that stands for "no
     * error".
     */
    public static final String DLOG_NO_ERROR = "NO_ERROR";

    /**
     * Util.d and Util.e pass this tag to android.util.Log, so their logcat output can be filtered
     * under one tag.
     */
    public static final String DLOG_TAG = "DLog";

    //the divider of the config line
    public static final String DLOG_CONFIG_DIVIDER = "|";
    /**
     * A scope value kept apart from the package-style names that Util.getScopeName returns.
     */
    public static final String DLOG_SCOPE_ALL = "all";

}
