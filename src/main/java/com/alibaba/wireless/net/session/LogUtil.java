/*
 * Builds one-line log text naming a request's API and version, with an optional extra note, and
 * writes it to the SDK log at info level. The overloads without extInfo pass null, so they produce
 * the same text minus the trailing note.
 */
package com.alibaba.wireless.net.session;

import mtopsdk.common.util.TBSdkLog;

public class LogUtil {
    private static final String TAG = "mtop.rb-RemoteBusiness";

    /**
     * 打印日志信息.
     *
     * @param prefix
     * @param remoteBusiness
     */
    public static void logRequestInfo(String prefix, RemoteBusiness remoteBusiness) {
        logRequestInfo(prefix, remoteBusiness, null);
    }

    /**
     * 打印日志信息.
     *
     * @param prefix
     * @param remoteBusiness
     * @param extInfo
     */
    public static void logRequestInfo(String prefix, RemoteBusiness remoteBusiness, String extInfo) {
        // The level check comes first so the string is only built when info logging is on.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getRequestLogInfo(prefix, remoteBusiness, extInfo));
        }
    }

    public static String getRequestLogInfo(String prefix, RemoteBusiness remoteBusiness) {
        return getRequestLogInfo(prefix, remoteBusiness, null);
    }

    /**
     * Example: prefix "start", API "a.b", version "1.0", extInfo "x" gives "start
     * [apiName=a.b;version=1.0;x]". With a null remoteBusiness it gives "start [;x]", and with
     * both null it gives "start []".
     */
    public static String getRequestLogInfo(String prefix, RemoteBusiness remoteBusiness, String extInfo) {
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(prefix).append(" [");
        if (remoteBusiness != null) {
            strBuffer.append("apiName=").append(remoteBusiness.request.getApiName())
                     .append(";version=").append(remoteBusiness.request.getVersion());
        }
        if (extInfo != null) {
            strBuffer.append(";").append(extInfo);
        }
        strBuffer.append("]");
        return strBuffer.toString();
    }
}
