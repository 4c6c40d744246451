// Stand-in for mtopsdk's ReflectUtil (mtopsdk.mtop.util): turns a request object into a request.
// Its API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields name the API; its other fields are the
// parameters, or, for a request that is a Map, its entries.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class ReflectUtil {

    public static MtopRequest convertToMtopRequest(Object requestDO) {
        MtopRequest request = new MtopRequest();
        if (requestDO == null) {
            return request;
        }
        Map<String, String> params = new HashMap<>();
        // superclasses first, so that a field a subclass declares again wins
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> clazz = requestDO.getClass(); clazz != null && !clazz.getName().startsWith("java."); clazz = clazz.getSuperclass()) {
            classes.add(0, clazz);
        }
        for (Class<?> clazz : classes) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(requestDO);
                    String name = field.getName();
                    if ("API_NAME".equals(name)) {
                        request.setApiName(value == null ? null : value.toString());
                    } else if ("VERSION".equals(name)) {
                        request.setVersion(value == null ? null : value.toString());
                    } else if ("NEED_ECODE".equals(name)) {
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                    } else if ("NEED_SESSION".equals(name)) {
                        request.setNeedSession(Boolean.TRUE.equals(value));
                    } else if (!(requestDO instanceof Map) && !Modifier.isStatic(field.getModifiers()) && value != null) {
                        params.put(name, value instanceof String || value instanceof Number || value instanceof Boolean
                                ? value.toString() : JSON.toJSONString(value));
                    }
                } catch (Exception e) {
                    // a field that can't be read is no parameter
                }
            }
        }
        if (requestDO instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) requestDO).entrySet()) {
                Object value = entry.getValue();
                if (entry.getKey() != null && value != null) {
                    params.put(entry.getKey().toString(), value instanceof String ? (String) value : JSON.toJSONString(value));
                }
            }
        }
        request.dataParams = params;
        request.setData(convertMapToDataStr(params));
        return request;
    }

    public static String convertMapToDataStr(Map<String, String> map) {
        return map == null ? "{}" : JSON.toJSONString(map);
    }

    public static String converMapToDataStr(Map<String, String> map) {
        return convertMapToDataStr(map);
    }
}
