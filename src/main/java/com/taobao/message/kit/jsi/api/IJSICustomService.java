package com.taobao.message.kit.jsi.api;

import android.content.Context;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSValue;

/**
 * The business side of a JSI context: JSIManager hands it each new context to add its own
 * functions, and forwards every MPJSCoreCall from a script to it.
 */
public interface IJSICustomService {

    void registerJSFunc(JSContext context);

    JSValue callOpenAPI(Context context, JSContext jsContext, Arguments args);
}
