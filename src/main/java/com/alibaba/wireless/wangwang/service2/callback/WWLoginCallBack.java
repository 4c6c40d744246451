package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.wireless.core.util.Log;

/**
 * Told how a legacy IM login ended; subclasses override what they wait for.
 */
public class WWLoginCallBack {
    public void onLoginSuccess(String type, String info) {
        Log.d("talkbusinesswangwang", "login success " + type);
    }

    public void onLoginFail(int errCode, String info) {
        Log.d("talkbusinesswangwang", "login fail " + errCode + " " + info);
    }
}
