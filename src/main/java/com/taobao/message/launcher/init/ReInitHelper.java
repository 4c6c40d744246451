// Stand-in for the message SDK's late init (com.taobao.message.launcher.init.ReInitHelper): starts
// the account for the user when it is not running yet; true once it runs.
package com.taobao.message.launcher.init;

import android.text.TextUtils;

import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;

public class ReInitHelper {
    public static boolean reInit(String identifier, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String id = TextUtils.isEmpty(identifier) ? TaoIdentifierProvider.getIdentifier(userId) : identifier;
        MsgSdkAPI.getInstance().initSDK(new UserParam(id, userId, "8"));
        return MsgSdkAPI.getInstance().isInit(id);
    }
}
