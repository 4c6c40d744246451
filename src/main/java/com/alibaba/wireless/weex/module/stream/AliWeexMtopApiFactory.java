/*
 * Builds the API descriptor for a Weex mtop call. It picks AliWeexEtagMtopApi when the instance is
 * an AliWXSDKInstance with etag enabled, and AliWeexMtopApi otherwise. Either way it copies in the
 * API name, version and encode flag, and the result is returned as a HashMap.
 */
package com.alibaba.wireless.weex.module.stream;

import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class AliWeexMtopApiFactory {

    public static HashMap newInstance(WXSDKInstance wxsdkInstance , final String apiName, final String apiVersion, final boolean needEcode) {
        // A null instance or any other instance type gets the plain descriptor.
        if(wxsdkInstance != null && wxsdkInstance instanceof AliWXSDKInstance
                && ((AliWXSDKInstance)wxsdkInstance).isEtagEnable()) {
            AliWeexEtagMtopApi api = new AliWeexEtagMtopApi();
            api.API_NAME = apiName;
            api.VERSION = apiVersion;
            api.NEED_ECODE = needEcode;
            return api;
        }else {
            AliWeexMtopApi api = new AliWeexMtopApi();
            api.API_NAME = apiName;
            api.VERSION = apiVersion;
            api.NEED_ECODE = needEcode;
            return api;
        }
    }
}
