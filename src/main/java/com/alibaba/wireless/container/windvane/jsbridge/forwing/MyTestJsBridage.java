/*
 * Test plugin with both entry points. handler, the AliWvJsInterface path, returns a result whose
 * data map holds the local device ID under deviceid. execute, the WindVane plugin path, first
 * passes the params to transformerParamter and then answers the action test with a result holding
 * one fixed key and value.
 */
package com.alibaba.wireless.container.windvane.jsbridge.forwing;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;

/**
 * 测试windvane和apimanager的插件
 */
public class MyTestJsBridage extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String ... params) {
        // 模拟apimanager
        String name = params[0];
        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
        HashMap<String,Object> data = new HashMap<String, Object>();
        nativeResult.setData(data);
        // The device ID is looked up with the base context of the AliWvContext.
        String id = DeviceIDManager.getInstance().getLocalDeviceID(context.getBaseContext());
        data.put("deviceid", id);
        // The && only reads params[1] when the name is test1, so other names can arrive in a
        // one-element array.
        if (name.equals("test1") && params[1]!=null) {
        }
        if (name.equals("test2")) { // 处理另外一种情况
        }

        return nativeResult;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // 模拟windvane里面的api插件
        transformerParamter(params);
        if (action.equals("test")) {
            // 开始执行
            WVResult wvresult = new WVResult();
            wvresult.addData("xx", "tt");
            wvCallBackContext.success(wvresult);
        }
        // False is returned for every action, including test after its callback has been sent.
        return false;
    }
}
