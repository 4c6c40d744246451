/*
 * Builds an MtopApi from a JSON description. It reads apiName, apiVersion and the needEcode and
 * needLogin flags, then runs the "param" object's map through KeyPathParserUtil.keyPathReplace
 * with keyPathData and adds the entries as request parameters.
 */
package com.alibaba.wireless.cybertron.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.util.KeyPathParserUtil;

import java.util.Map;

public class MtopApiBuilder {
    public static MtopApi build(JSONObject params, Map<String, String> keyPathData) {
        MtopApi mtopApi = new MtopApi();
        // Null or empty params give an MtopApi whose name, version and flags are left as the
        // MtopApi constructor set them.
        if (params == null || params.size() == 0) {
            return mtopApi;
        }

        mtopApi.API_NAME = params.getString("apiName");
        mtopApi.VERSION = params.getString("apiVersion");

        boolean needEcode = false;
        boolean needSession = false;

        // A flag counts only when stored as the string "true"; a JSON boolean true fails this
        // equals check.
        if (params.containsKey("needEcode") && "true".equals(params.get("needEcode"))) {
            needEcode = true;
        }
        // needLogin turns on ecode as well as session, even when needEcode is absent.
        if (params.containsKey("needLogin") && "true".equals(params.get("needLogin"))) {
            needEcode = true;
            needSession = true;
        }

        mtopApi.NEED_SESSION = needSession;
        mtopApi.NEED_ECODE = needEcode;

        JSONObject apiParams = params.getJSONObject("param");
        if (apiParams != null && apiParams.size() > 0) {
            Map<String, Object> map = apiParams.getInnerMap();
            KeyPathParserUtil.keyPathReplace(map, keyPathData);
            mtopApi.putAll(map);
        }

        return mtopApi;
    }
}
