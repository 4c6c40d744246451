/*
 * Network request that, when given a jsKey, derives its cache key from that key rather than from
 * NetRequest's default.
 */
package com.alibaba.wireless.roc.request.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.net.NetRequest;

public class PageDataNetRequest extends NetRequest {
    private String jsKey;
    
    public PageDataNetRequest(Object dataObject, Class<?> clazz) {
        super(dataObject, clazz);
    }
    
    public PageDataNetRequest(Object dataObject, Class<?> clazz, String jsKey){
        super(dataObject,clazz);
        this.jsKey=jsKey;
    }

    @Override
    public String getCacheKey(String param) {
        // With jsKey "k", an empty param gives "k" itself, while param "p" gives the MD5 of "k-p".
        // Without a jsKey, the superclass key is used.
        if (!TextUtils.isEmpty(jsKey)) {
            if (TextUtils.isEmpty(param)) {
                return jsKey;
            } else {
                String md5String = MD5.getNewMD5(jsKey + "-" + param);
                return md5String;
            }
        } else {
            return super.getCacheKey(param);
        }
    }
    
    
    
}
