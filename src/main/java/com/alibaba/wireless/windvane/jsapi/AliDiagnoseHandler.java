/*
 * Records a page-reported error in the diagnose module for the "uploadError" action. The JSON
 * params supply url, type and message, which become a page, a path under that page and one logged
 * entry.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.windvane.AliWvAppMgr;

public class AliDiagnoseHandler extends BaseAliWvApiPlugin
{
    public AliDiagnoseHandler() {

    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        if( !super.execute(action, params, wvCallBackContext) ){
            return false;
        }

        // After its single entry the path is finished with false, and the page gets success with
        // no data. A params string that fails to parse throws out of this method, because nothing
        // here catches it.
        if( "uploadError".equals(action) ){
            JSONObject jsonObject = JSON.parseObject(params);
            String url = jsonObject.getString("url");
            String type = jsonObject.getString("type");
            String content = jsonObject.getString("message");

            DPath dPath = AliWvAppMgr.getInstance().getDiagnoseModule().createPage(url).createPath(type);
            dPath.d("uploadError",content);
            dPath.finish(false);

            JSAPIUtil.callbackSucess(wvCallBackContext, null);
        }

        return  true;
    }
}
