/*
 * Answers each JavaScript call with a success result whose data is an empty map, whatever action
 * name comes in.
 */
package com.alibaba.wireless.container.windvane.jsbridge;

import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;

/**
 * 消息中心 AliWvJsInterface
 */
public class MessageCenterHandler implements AliWvJsInterface {

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... params) {
        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
        HashMap<String, Object> data = new HashMap<String, Object>();
        nativeResult.setData(data);
        // The first parameter is the action name and must be present and non-null, since it is
        // indexed and compared directly.
        String action = params[0];
        if (action.equals("clear")) {
        }
        nativeResult.success = true;
        return nativeResult;
    }
}
