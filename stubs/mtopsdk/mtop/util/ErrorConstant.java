// Stand-in for mtopsdk's ErrorConstant (mtopsdk.mtop.util): the gateway's return codes and how
// they are grouped.
package mtopsdk.mtop.util;

public class ErrorConstant {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "网络错误";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "解析JSON数据失败";
    public static final String ERRCODE_API_LOCKED = "ANDROID_SYS_API_FLOW_LIMIT_LOCKED";

    private static boolean startsWith(String code, String... prefixes) {
        if (code == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (code.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkError(String code) {
        return ERRCODE_NETWORK_ERROR.equals(code) || ERRCODE_NO_NETWORK.equals(code);
    }

    public static boolean isSessionInvalid(String code) {
        return "ERR_SID_INVALID".equals(code) || "FAIL_SYS_SESSION_EXPIRED".equals(code);
    }

    public static boolean isSystemError(String code) {
        return startsWith(code, "FAIL_SYS_");
    }

    public static boolean isMtopSdkError(String code) {
        return startsWith(code, "ANDROID_SYS_");
    }

    public static boolean isExpiredRequest(String code) {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(code);
    }

    public static boolean isIllegelSign(String code) {
        return "FAIL_SYS_ILLEGAL_SIGN".equals(code);
    }

    /** The flow-control replies (HTTP 41x mapped to return codes). */
    public static boolean is41XResult(String code) {
        return "FAIL_SYS_TRAFFIC_LIMIT".equals(code) || startsWith(code, "FAIL_SYS_41");
    }

    public static boolean isApiLockedResult(String code) {
        return ERRCODE_API_LOCKED.equals(code);
    }
}
