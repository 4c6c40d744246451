/*
 * Checks a URL value and returns it with all spaces removed when it is a String; other objects,
 * including null, pass through unchanged. The callback fires for null, for any space in the
 * original text, and when Uri.parse throws on the stripped text, so one value can raise several
 * errors.
 */
package com.alibaba.wireless.data;

import android.net.Uri;

public class Url implements IDataCheck{
    @Override
    public Object getCheckData(Object obj, CheckError error) {
        if(obj==null){
            error.onError(new CheckException(CheckException.DATA_NULL,""));
        }
        if(obj instanceof String){
            String url=(String)obj;
            String temp=url.replace(" ","");
            if(url.contains(" ")){
                error.onError(new CheckException(CheckException.URL_CONTENT_SPACE,obj.toString()));
            }
            try {
                Uri.parse(temp);
            }catch (Exception e){
                error.onError(new CheckException(CheckException.URL_PARSE_ERROR,obj.toString()));
            }
            obj=(Object)temp;
            return obj;
        }else{
            return obj;
        }
    }
}
