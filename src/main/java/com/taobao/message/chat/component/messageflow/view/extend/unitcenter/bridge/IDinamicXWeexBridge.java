package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.unit.center.model.WeexCallback;

/**
 * A DinamicX card's life and gesture events, sent on to its Weex logic; the reply comes back to the callback.
 */
public interface IDinamicXWeexBridge {
    void onCreate(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback);

    void onAppear(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback);

    void onDisAppear(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback);

    void onClick(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback);

    void onLongClick(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback);

    void onDestroyed();
}
