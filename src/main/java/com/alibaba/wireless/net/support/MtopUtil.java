package com.alibaba.wireless.net.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Builds gateway requests from the app's request objects.
 */
public class MtopUtil {

    /** Set from the remote settings ("openUUID"). */
    public static boolean ENABLE_UUID = false;

    /** The request object's API fields and parameters, with the extra parameters added on top. */
    public static MtopRequest convertToMtopRequest(Object requestDO, Map<String, String> extraParams) {
        MtopRequest request = requestDO instanceof MtopRequest ? (MtopRequest) requestDO : ReflectUtil.convertToMtopRequest(requestDO);
        if (extraParams != null && !extraParams.isEmpty()) {
            Map<String, String> params = request.dataParams != null ? request.dataParams : parseDataParams(request.getData());
            params.putAll(extraParams);
            request.dataParams = params;
            request.setData(converMapToDataStr(params));
        }
        return request;
    }

    /** The parameters of a JSON object text, each as text. */
    public static Map<String, String> parseDataParams(String data) {
        Map<String, String> params = new HashMap<>();
        JSONObject object = data == null ? null : JSON.parseObject(data);
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                params.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        return params;
    }

    /** The parameters a request object sends (its data fields), each as text. */
    public static Map<String, String> parseDataParams(Object requestDO) {
        if (requestDO == null || requestDO instanceof String) {
            return parseDataParams((String) requestDO);
        }
        return parseDataParams(convertToMtopRequest(requestDO, null).getData());
    }

    /** The value of a request object's field (declared on it or a superclass), or null. */
    public static Object getFieldValueByName(String fieldName, Object target) {
        for (Class<?> clazz = target == null ? null : target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                java.lang.reflect.Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    public static String converMapToDataStr(Map<String, String> params) {
        return ReflectUtil.convertMapToDataStr(params);
    }
}
