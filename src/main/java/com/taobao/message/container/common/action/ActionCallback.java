package com.taobao.message.container.common.action;

import java.util.Map;

/**
 * Told the result of an action.
 */
public interface ActionCallback {

    void onSuccess(Map<String, Object> result);

    void onError(String errorCode, String errorMsg);
}
