/*
 * Turns request objects into network requests and sorts response return codes into classes.
 * convertToNetRequest hands the object to parseParams, which reads its fields by reflection, sends
 * four named fields to NetRequest setters and puts the rest into a string map that
 * convertMapToDataStr renders as one JSON object string. The static block fills three code tables
 * once, at class load: server codes, SDK codes, and their union plus SUCCESS. The is* predicates
 * test a return code against these tables or against fixed code strings, and
 * isSystemError(NetResponse) ORs several of them together.
 */
package com.taobao.mira.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.mira.core.adapter.network.INetDataObject;
import com.taobao.mira.core.adapter.network.NetRequest;
import com.taobao.mira.core.adapter.network.NetResponse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NetUtils {
    /**
     * Union of the two tables below plus SUCCESS mapped to itself, filled at the end of the static
     * block; server keys start with FAIL_SYS_ or are SYSTEM_ERROR and UNKNOWN_FAIL_CODE, SDK keys
     * start with ANDROID_SYS_, so the second putAll overwrites no entry.
     */
    static HashMap<String, String> errCodeMappingMap = new HashMap<String, String>(128);
    /**
     * Client-side SDK codes mapped to EC-prefixed codes; isMtopSdkError tests only key membership,
     * so the mapped values are not read by this class's methods.
     */
    static HashMap<String, String> mtopSdkErrCodeMappingMap = new HashMap<String, String>(24);
    /**
     * Server codes mapped to ES-prefixed codes; isSystemError(String) tests only key membership,
     * so insertion order (ES10034 after ES10036, for example) has no effect.
     */
    static HashMap<String, String> mtopServerErrCodeMappingMap = new HashMap<String, String>(64);
    static{
        /** mtop server error code*/
        // 系统类错误码
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_STOP_SERVICE", "ES10000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SM_ODD_REQUEST", "ES10001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_NOT_FOUNDED", "ES10002");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SESSION_EXPIRED", "ES10003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SYSTEM_BUSY_ERROR", "ES10004");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVLET_ASYNC_START_FAIL", "ES10005");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_FLOWLIMIT", "ES10006");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_UNAUTHORIZED", "ES10007");
        // 协议类错误码
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PROTOPARAM_MISSED", "ES10008");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PROTOVER_MISSED", "ES10009");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_REQUEST_EXPIRED", "ES10010");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILEGAL_SIGN", "ES10011");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INVALID_HTTP_METHOD", "ES10012");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BADARGUMENT_T", "ES10013");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_UNKNOWN_APP", "ES10014");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INTERNAL_FAULT", "ES10015");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TRAFFIC_LIMIT", "ES10016");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BIZPARAM_TYPE_ERROR", "ES10017");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BIZPARAM_MISSED", "ES10018");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTHPARAM_MISSED", "ES10019");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_FAILED", "ES10020");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR", "ES10021");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_TRAFFICLIMIT_ERROR", "ES10022");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPUNAUTHAPI_ERROR", "ES10023");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_FAULT", "ES10024");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_RETMISSED_ERROR", "ES10025");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAMINVALID_ERROR", "ES10026");
        mtopServerErrCodeMappingMap.put("SYSTEM_ERROR", "ES10027");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_UNAUTHORIZED_ENTRANCE", "ES10028");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SESSION_ERROR", "ES10029");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_MT_ODD_REQUEST", "ES10030");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_EXPIRED_REQUEST", "ES10031");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PORTOCOLPARAM_INVALID", "ES10032");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INVALID_PROTOCOLVERSION", "ES10033");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAM_MISSING", "ES10035");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAM_FORMAT_ERROR", "ES10036");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILLEGAL_ARGUMENT_TTID", "ES10034");
        //access token相关
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILLEGAL_ACCESS_TOKEN", "ES10037");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_STOP_SERVICE", "ES10038");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_INTERNAL_FAULT", "ES10039");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_TRAFFIC_LIMIT", "ES10040");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_EXPIRED", "ES10041");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_PARAM_INVALID", "ES10042");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_UNKNOWN_ERROR", "ES10043");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_REQUEST_QUEUED", "ES10044");
        //微服务相关错误码
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_NOT_EXIST", "ES20000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_TIMEOUT", "ES20001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_FAULT", "ES20002");

        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_QUERYIP_ERROR", "ES30000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_REQUESTSUBMIT_FAILED", "ES30001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_INVOKE_ERROR", "ES30002");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_RESPONSE_TIMEOUT", "ES30003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_CONNECT_TIMEOUT", "ES30004");

        mtopServerErrCodeMappingMap.put("UNKNOWN_FAIL_CODE", "ES40000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HSF_THROWN_EXCEPTION", "ES40001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_RESULT_FIELDMISSED", "ES40003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_INNER_FAULT", "ES40002");

        /**mtop sdk error code*/
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NO_NETWORK", "EC10000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NETWORK_ERROR", "EC10001");
        //json数据解析
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_JSONDATA_BLANK", "EC30000");//数据为空
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_JSONDATA_PARSE_ERROR", "EC30001");//mtop返回的数据有问题
        //mtop sdk 内部错误
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOPSDK_INIT_ERROR", "EC40000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOPCONTEXT_INIT_ERROR", "EC40001");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_GENERATE_MTOP_SIGN_ERROR", "EC40002");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NETWORK_REQUEST_CONVERT_ERROR", "EC40003");
        //api lock相关
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_API_FLOW_LIMIT_LOCKED","EC20000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_API_41X_ANTI_ATTACK","EC20001");
        //异步接口超时
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT","EC40004");
        //初始化MTOP签名失败
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_INIT_MTOP_ISIGN_ERROR","EC40005");
        //单次请求过程中未找到MTOP call 调用工厂
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOP_MISS_CALL_FACTORY","EC40006");
        //登录失败
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_LOGIN_FAIL", "EC40007");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_LOGIN_CANCEL", "EC40008");
        //android jsbridge 解析接口非法参数出错
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_ILLEGAL_JSPARAM_ERROR", "EC40009");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_PARSE_JSPARAM_ERROR", "EC40010");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_BUILD_PROTOCOL_PARAMS_ERROR", "EC40011");
        errCodeMappingMap.putAll(mtopServerErrCodeMappingMap);
        errCodeMappingMap.putAll(mtopSdkErrCodeMappingMap);
        errCodeMappingMap.put("SUCCESS","SUCCESS");
    }

    /**
     * For a null argument parseParams is skipped, so the returned NetRequest has no setter called
     * and dataParams and data are not assigned here.
     */
    public static NetRequest convertToNetRequest(INetDataObject requestDataObject){
        NetRequest netRequest=new NetRequest();
        if(requestDataObject != null){
            parseParams(netRequest,requestDataObject);
        }
        return netRequest;
    }

    /**
     * Fills netRequest from paramObj's fields: API_NAME, VERSION, NEED_ECODE and NEED_SESSION go
     * to setters, and every other non-null field becomes one entry of the data map and of the JSON
     * data string.
     */
    private static void parseParams(NetRequest netRequest, Object paramObj) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            Class<?> clazz = paramObj.getClass();
            Set<Field> fieldSet = new HashSet<Field>();
            // getFields adds public fields including inherited ones, getDeclaredFields adds this
            // class's fields of any access; the HashSet drops a field found by both, since Field
            // equality compares declaring class, name and type.
            fieldSet.addAll(Arrays.asList(clazz.getFields()));
            fieldSet.addAll(Arrays.asList(clazz.getDeclaredFields()));
            // HashSet iteration order is unspecified, so the order of entries in params and in the
            // data string is not fixed.
            Iterator<Field> iterator = fieldSet.iterator();
            Object objectTemp = null;
            while (iterator.hasNext()) {
                Field field = iterator.next();
                String fieldName = field.getName();
                // Names holding "$" (compiler-generated fields such as this$0), serialVersionUID
                // and ORIGINALJSON are never sent.
                if (fieldName.contains("$") || fieldName.equals("serialVersionUID")
                        || fieldName.equals("ORIGINALJSON")) {
                    continue;
                }
                // Needed because getDeclaredFields returns private fields, which field.get would
                // otherwise refuse with IllegalAccessException.
                field.setAccessible(true);
                // Each matched case ends in continue, so these four names reach only their setter
                // and never the params map below.
                switch (fieldName) {
                    case "API_NAME":
                        objectTemp = field.get(paramObj);
                        if (objectTemp != null) {
                            // A null value leaves the request's api name untouched rather than
                            // clearing it.
                            netRequest.setApiName(objectTemp.toString());
                        }
                        continue;
                    case "VERSION":
                        objectTemp = field.get(paramObj);
                        if (objectTemp != null) {
                            netRequest.setVersion(objectTemp.toString());
                        }
                        continue;
                    case "NEED_ECODE":
                        // The cast to Boolean only works on a boolean or Boolean field. On any other type
                        // it throws, the catch below swallows the exception, and the rest of the
                        // fields are never copied.
                        Boolean needEcode = (Boolean) field.get(paramObj);
                        if (needEcode != null && needEcode.booleanValue()) {
                            netRequest.setNeedEcode(true);
                        } else {
                            netRequest.setNeedEcode(false);
                        }
                        continue;
                    case "NEED_SESSION":
                        // A null or false value both set needSession to false; only a true value
                        // sets it to true.
                        Boolean needSession = (Boolean) field.get(paramObj);
                        if (needSession != null && needSession.booleanValue()) {
                            netRequest.setNeedSession(true);
                        } else {
                            netRequest.setNeedSession(false);
                        }
                        continue;
                }

                // Static fields are read too, since field.get ignores the instance argument for
                // them; null values are left out of params.
                objectTemp = field.get(paramObj);
                if (objectTemp != null) {
                    if (objectTemp instanceof String) {
                        params.put(fieldName, objectTemp.toString());
                    } else {
                        // Non-string values are stored as their JSON text, for example an int 3
                        // becomes "3" and a list [1,2] becomes "[1,2]"; convertMapToDataStr later
                        // quotes that text again as a JSON string.
                        params.put(fieldName, JSON.toJSONString(objectTemp));
                    }
                }
            }
            // Both are assigned only after the loop ends, so if any field read throws, the catch
            // leaves dataParams and data unset while setters already called keep their values.
            netRequest.dataParams=params;
            netRequest.setData(convertMapToDataStr(params));
        } catch (Exception e) {

        }
    }

    /**
     * Convert Map<String, String> to dataStr based on Json format
     */
    public static String convertMapToDataStr(Map<String, String> dataMap) {
        // Builds the JSON object by hand so that every key and value is JSON-string-escaped by
        // fastjson; for {a=1} the buffer grows "{" then "\"a\":\"1\"," and ends as {"a":"1"}.
        StringBuilder buffer = new StringBuilder(64);
        buffer.append("{");
        // A null or empty map skips the loop and yields "{}".
        if (dataMap != null && !dataMap.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = dataMap.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null key or value are dropped rather than written as JSON null.
                if (key == null || value == null) {
                    continue;
                }
                try {
                    buffer.append(JSON.toJSONString(key))
                            .append(":")
                            .append(JSON.toJSONString(value))
                            .append(",");
                } catch (Throwable e) {
                    String errorMsg = new StringBuilder(64).append("[convertMapToDataStr] convert key=")
                            .append(key)
                            .append(",value=")
                            .append(value)
                            .append(" to dataStr error.").toString();
                    // The entry is logged and skipped; the loop goes on with the rest of the map.
                    MiraLog.loge("mtopsdk.ReflectUtil", errorMsg + e);
                }
            }
            // Removes the trailing comma left by the last appended entry; the length > 1 check
            // keeps the "{" when every entry was skipped, so the result is still "{}".
            int lastChar = buffer.length();
            if (lastChar > 1) {
                buffer.deleteCharAt(lastChar - 1);
            }
        }
        buffer.append("}");
        String dataStr = buffer.toString();
        return dataStr;
    }


    public static boolean isTrafficLimit(String retCode) {
        // True for the server code FAIL_SYS_TRAFFIC_LIMIT or the client lock
        // ANDROID_SYS_API_FLOW_LIMIT_LOCKED; FAIL_SYS_FLOWLIMIT does not match.
        return "FAIL_SYS_TRAFFIC_LIMIT".equals(retCode) || isApiLockedResult(retCode);
    }


    /**
     * Judge current response data is session timeout or not.
     *
     * @param mtopResponse response data
     * @return true: session invalid or session expired; false: not FAIL_SYS_SESSION_EXPIRED and ANDROID_SYS_LOGIN_FAIL.
     */
    public static boolean isSessionInvalid(NetResponse mtopResponse) {
        if (mtopResponse != null) {
            // Covers a server-side session expiry and a client-side login failure; a null retCode
            // matches neither and gives false.
            if ("FAIL_SYS_SESSION_EXPIRED".equals(mtopResponse.getRetCode())
                    || "ANDROID_SYS_LOGIN_FAIL".equals(mtopResponse.getRetCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Judge whether the current request is 41X_RESULT
     *
     * @param retCode result error code.
     *
     * @return true:41X_RESULT, others:false
     */
    public static boolean is41XResult(String retCode) {
        return "ANDROID_SYS_API_41X_ANTI_ATTACK".equals(retCode);
    }

    public static boolean isSystemError(NetResponse response) {
        if (response != null) {
            String retCode = response.getRetCode();
            // A null or empty retCode counts as an error through isMtopSdkError; "SUCCESS" is in
            // neither table and fails every check, so it gives false.
            if (isSystemError(retCode) || isNetworkError(retCode) || isExpiredRequest(retCode)
                    || is41XResult(retCode) || isApiLockedResult(retCode) || isMtopSdkError(retCode))
                return true;
        }

        return false;
    }

    public static boolean isSystemError(String retCode){
        // A null retCode gives false, since no null key is ever put.
        return mtopServerErrCodeMappingMap.containsKey(retCode);
    }

    public static boolean isMtopSdkError(String retCode){
        // Null or "" counts as an SDK error, so a response without a return code is treated as
        // failed.
        return TextUtils.isEmpty(retCode) || mtopSdkErrCodeMappingMap.containsKey(retCode);
    }

    /**
     * Judge whether the current system error is Request expired;
     *
     * @param retCode result error code.
     * @return true：Request expired; false:other system errors.
     */
    public static boolean isExpiredRequest(String retCode) {
        return "FAIL_SYS_EXPIRED_REQUEST".equals(retCode)
                || "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    /**
     * Judge whether the current system error is  ANDROID_SYS_NETWORK_ERROR or   ANDROID_SYS_NO_NETWORK
     *
     * @param retCode result error code.
     * @return true：ANDROID_SYS_NETWORK_ERROR or   ANDROID_SYS_NO_NETWORK; false:other system errors.
     */
    public static boolean isNetworkError(String retCode) {
        return "ANDROID_SYS_NETWORK_ERROR".equals(retCode)
                || "ANDROID_SYS_NO_NETWORK".equals(retCode);
    }

    /**
     * Judge whether the result is  ANDROID_SYS_API_FLOW_LIMIT_LOCKED
     *
     * @param retCode result error code.
     *
     * @return true:ANDROID_SYS_API_FLOW_LIMIT_LOCKED, others:false
     */
    public static boolean isApiLockedResult(String retCode) {
        return "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(retCode);
    }
    public static boolean isApiSuccess(NetResponse response) {
        // Needs both the SUCCESS return code and non-null byte data; a SUCCESS response with null
        // byte data still counts as failed.
        return response != null && isSuccess(response.getRetCode()) && response.getBytedata() != null;
    }
    private static boolean isSuccess(String code) {
        return "SUCCESS".equals(code);
    }
}
