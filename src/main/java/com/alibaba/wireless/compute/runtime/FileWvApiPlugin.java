/*
 * A WindVane JS bridge handler that stores and fetches string values in a named
 * WVCommonPreferences store, keeping each user's entries apart. The JSON params carry the store
 * name ("File"), "key" and "value". Actions "write" and "read" pick the operation.
 */
package com.alibaba.wireless.compute.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

import java.util.HashMap;

public class FileWvApiPlugin extends AliWvApiPlugin {
    public static final String FileWvApiPlugin = "FileWvApiPlugin";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        Log.i(FileWvApiPlugin ,params);
        JSONObject json = JSON.parseObject(params) ;
        String file = json.getString("File");
        String key = json.getString("key");
        String value = json.getString("value");
        String userid = AliMemberHelper.getService().getUserId();

        // With no logged-in user, keys get the prefix "no_login_", so key "k" is stored as
        // "no_login_k". A user "123" gets "123k".
        if (TextUtils.isEmpty(userid)){
            userid = "no_login_";
        }

        // Only "read" invokes the callback, which returns {"data": storedValue}. "write" sends no
        // reply.
        if ("write".equals(action)){
            WVCommonPreferences.getInstance(file).setString(userid+key,value);
        }else if("read".equals(action)){
            String realValue = WVCommonPreferences.getInstance(file).getString(userid+key);
            HashMap<String ,Object> map=  new HashMap<>();
            map.put("data",realValue);
            JSAPIUtil.callbackSucess(callback,map);
        }

        // Reports the action as handled for every action name, including ones matching neither
        // branch.
        return true;
    }
}
