package com.alibaba.wireless.aliprivacyext;

import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * Converts between the names pages use and the privacy SDK's types and states, and between maps
 * and JSON text.
 */
public class AuthConverter {

    /** The type a page names ("location", "camera", ...), null for an unknown one. */
    public static AuthType toAuthType(String type) {
        if (type == null) {
            return null;
        }
        try {
            return AuthType.valueOf(type.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** "granted", "denied" or "notDetermined". */
    public static String toStatusValue(AuthStatus status) {
        if (status == AuthStatus.GRANTED) {
            return "granted";
        }
        if (status == AuthStatus.DENIED) {
            return "denied";
        }
        return "notDetermined";
    }

    public static String convertAuthStatus(AuthStatus status) {
        return toStatusValue(status);
    }

    /** The params a page sent; an empty object when they are not JSON. */
    public static JSONObject parseJson(String params) {
        if (params != null) {
            try {
                return new JSONObject(params);
            } catch (JSONException e) {
                // not JSON: no params
            }
        }
        return new JSONObject();
    }

    public static String toJson(Map<String, Object> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    public static String toJsonString(Map<String, ?> map) {
        return map == null ? null : new JSONObject(map).toString();
    }
}
