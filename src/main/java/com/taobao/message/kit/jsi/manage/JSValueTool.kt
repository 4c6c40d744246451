package com.taobao.message.kit.jsi.manage

import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue

/**
 * Makes the JS values JSIManager puts into a context and reads the arguments of a JS call.
 */
object JSValueTool {

    fun newFunc(ctx: JSContext, callback: JSCallback, name: String): JSFunction = JSFunction(ctx, callback, name)

    fun newObj(ctx: JSContext): JSObject = JSObject(ctx)

    /** A null text becomes the empty string. */
    fun newString(value: String?): JSString = JSString(value ?: "")

    /** The argument at the index, or null when the call passed fewer. */
    fun getArg(args: Arguments, index: Int): JSValue? = if (index >= 0 && index < args.count()) args.get(index) else null
}
