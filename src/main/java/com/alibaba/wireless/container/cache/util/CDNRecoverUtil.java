/*
 * Reads recovery settings from mtop response headers and builds lookup keys for them.
 * getBasicConfig takes the first value of the recovery-params header. getAPIConfigKey joins the
 * API name, the version and selected request parameters into a key, and getMD5 hashes a string to
 * lowercase hex. Parameter values come from RequestDoUtil, which resolves dotted paths against the
 * request object.
 */
package com.alibaba.wireless.container.cache.util;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetRequest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * CDN恢复工具
 */

public class CDNRecoverUtil {

    public static final String MTOP_IS_RECOVERY_RESULT = "MTOP-isRecoveryResult";
    public static final String MTOP_RECOVERY_PARAMS = "MTOP-recoveryParams";

    public static String getBasicConfig(MtopResponse mtopResponse) {

        if (mtopResponse != null && mtopResponse.getHeaderFields() != null) {

            // The exact header name is tried first, then its all-lowercase form
            // "mtop-recoveryparams". An empty value list is skipped, and null is returned when
            // neither spelling has a value.
            if (mtopResponse.getHeaderFields().containsKey(CDNRecoverUtil.MTOP_RECOVERY_PARAMS) &&
                    mtopResponse.getHeaderFields().get(CDNRecoverUtil.MTOP_RECOVERY_PARAMS).size() > 0) {
                return mtopResponse.getHeaderFields().get(CDNRecoverUtil.MTOP_RECOVERY_PARAMS).get(0);
            }

            if (mtopResponse.getHeaderFields().containsKey(CDNRecoverUtil.MTOP_RECOVERY_PARAMS.toLowerCase()) &&
                    mtopResponse.getHeaderFields().get(CDNRecoverUtil.MTOP_RECOVERY_PARAMS.toLowerCase()).size() > 0) {
                return mtopResponse.getHeaderFields().get(CDNRecoverUtil.MTOP_RECOVERY_PARAMS.toLowerCase()).get(0);
            }
        }
        return null;
    }

    public static String getAPIConfigKey(List<String> allowParams, NetRequest request, MtopResponse mtopResponse) {
        StringBuilder apiKeySb = new StringBuilder();
        if (allowParams != null && request != null && request.getRequestDO() != null) {
            // For api "a.b" and version "1.0", an empty allowParams gives "a.b_1.0_default". With
            // null allowParams, a null request or null request data, the result is an empty
            // string.
            apiKeySb.append(mtopResponse.getApi() + "_" + mtopResponse.getV() + "_");
            if (allowParams.size() > 0) {
                String kvValue = getParamsAsKV(allowParams, request.getRequestDO());
                apiKeySb.append(kvValue);
            } else {
                apiKeySb.append("default");
            }
        }
        return apiKeySb.toString();
    }

    public static String getParamsAsKV(List<String> allowParams, Object requestDo) {
        StringBuilder requestParamsSb = new StringBuilder();
        if (allowParams != null) {
            for (int i = 0; i < allowParams.size(); i++) {
                String allowParamKey = allowParams.get(i);
                String paramValue = RequestDoUtil.getValueByParams(requestDo, allowParamKey);
                // Keys that are empty, or that resolve to an empty value, add nothing. The "_"
                // separator depends on list position, not on whether an earlier pair was written.
                // Keys a and b resolving to 1 and 2 give "a=1_b=2"; if a is skipped, the result is
                // "_b=2".
                if (TextUtils.isEmpty(allowParamKey) || TextUtils.isEmpty(paramValue)) {
                    continue;
                }
                if (i > 0) {
                    requestParamsSb.append("_");
                }
                requestParamsSb.append(allowParamKey);
                requestParamsSb.append("=" + paramValue);
            }
        }
        return requestParamsSb.toString();
    }

    public static String getMD5(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(content.getBytes(Charset.forName("UTF-8")));
            return getHashString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getHashString(MessageDigest messageDigest) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : messageDigest.digest()) {
            // Each byte becomes two hex digits, high nibble then low, so leading zeros survive.
            // Masking with 0xf keeps negative bytes in range: -1 (0xFF) gives "ff" and 10 gives
            // "0a".
            stringBuilder.append(Integer.toHexString((b >> 4) & 0xf));
            stringBuilder.append(Integer.toHexString(b & 0xf));
        }
        return stringBuilder.toString();
    }

}
