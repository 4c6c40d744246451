// Stand-in for the AliWeex SDK's IUserModuleAdapter (com.alibaba.aliweex.adapter): the signed-in
// user a Weex page's "user" module asks about, and its login and logout.
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public interface IUserModuleAdapter {

    void getUserInfo(Context context, JSCallback callback);

    void login(Context context, JSCallback callback);

    void logout(Context context, JSCallback callback);
}
