/*
 * Runs one JS engine on a dedicated background thread and builds contexts on it that imitate a
 * browser page, with window, navigator, location, console, alert and a document that carries a
 * cookie and addEventListener. initialize waits, when needed, until the web core exposes a V8
 * library file, and then initEngine creates the engine on the handler thread. createNewContext,
 * excuteJS, disposeJSContext, addRecycleValue and exitScope all post their work to that same
 * thread, so engine work runs in posting order. Three maps hold per-context state: values to
 * delete on disposal, listeners registered from JS, and events fired before any listener existed.
 * fireEvent either posts a call to a stored listener or parks the data until addEventListener
 * replays it, and disposeJSContext deletes all three kinds of state before it removes the context.
 */
package com.taobao.message.kit.jsi.manage

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVCoreSettings
import android.taobao.windvane.webview.CoreEventCallback
import android.util.Log

import com.alibaba.jsi.standard.Events
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.EngineScope
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.jsi.standard.js.JSVoid
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.jsi.api.IJSICustomService
import com.taobao.message.kit.jsi.bean.JSICallback
import com.taobao.message.kit.util.ApplicationBuildInfo
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils

import java.io.File
import java.net.URI
import java.util.HashMap
import java.util.HashSet

/**
 * 提供JS执行环境初始化、自定义Context设置与JS运行异常管理的统一入口。
 */
object JSIManager {

    /**
     * Must be assigned before any context is initialized, because initializeContext and
     * MPJSCoreCall call it. Reading it while unassigned throws, and initializeContext catches and
     * logs that.
     */
    lateinit var customService: IJSICustomService
    /**
     * Maps a context id to the values that are deleted when that context is disposed.
     * addRecycleValue fills it and disposeJSContext empties it, both on the handler thread and
     * under this map's lock.
     */
    private val recycleCache = HashMap<Long, HashSet<JSValue>>(8)
    /**
     * Maps a context id to event name and then to the listener function. Registering the same name
     * again replaces the stored entry.
     */
    private val callbackCache = HashMap<Long, HashMap<String, JSFunction>>(4)
    /**
     * Events waiting for a listener, keyed by context id text, "#" and event name.
     */
    private val eventsCache = HashMap<String, HashSet<JSValue>>(4)
    /**
     * Created lazily by checkInitHandler. Every post goes to the single "JSI" thread, so the
     * posted tasks run one after another.
     */
    private var mJSHandler: Handler? = null
    /**
     * Becomes true only after the engine was created and reported alive. Nothing in the shown code
     * sets it back to false.
     */
    private var mInit: Boolean = false
    /**
     * Stays null until initEngine succeeds, and is reset to null when the new engine is not alive,
     * so a later initialize tries again.
     */
    private var mJSEngine: JSEngine? = null
    /**
     * getUserAgent rebuilds this only while it is empty, so a value assigned from outside is used
     * as it is.
     */
    var mUserAgent: String? = null
    /**
     * Counts created contexts and goes into each context name. It is only incremented inside a
     * task posted to the handler thread.
     */
    private var mNum = 0

    /**
     * When an engine already exists, this returns without calling either method of cb. Otherwise
     * the engine is created on the handler thread and cb is answered from there.
     */
    internal fun initEngine(ctx: Context, cb: JSICallback<JSEngine>) {
        checkInitHandler()
        if (mJSEngine == null) {
            MessageLog.e("cbq@jsi", "initialize JSI")
            val jsHandler = mJSHandler
            // Failure code "001" means no handler was available, and "002" (below) means creation
            // threw or the engine was not alive.
            if (jsHandler == null) {
                MessageLog.e("cbq@jsi", "initialize JSI mJSHandler == null")
                cb.onFail("001", "HANDLER_NOT_EXIST")
                return
            }
            jsHandler?.post(object : Runnable {
                override fun run() {//初始化V8引擎
                    try {
                        // The shared device info is set before getEngine so the engine is created
                        // with it. For example, model "ModelX" with system version "12" gives the
                        // device id "ModelX_12".
                        val deviceInfo = JSEngine.WorkerDeviceInfo()
                        deviceInfo.setDeviceId(ApplicationBuildInfo.getSystemModel() + "_" + ApplicationBuildInfo.getSystemVersion())
                        deviceInfo.setAppVersion(ApplicationBuildInfo.getAppVersionCode().toLong())
                        JSEngine.WorkerDeviceInfo.setSharedDeviceInfo(deviceInfo)
                        mJSEngine = JSInstance.getEngine(ctx,"jsi","jsi")
                        // A dead engine is dropped so that createNewContext fails on a null engine
                        // rather than use it.
                        if (!mJSEngine!!.isAlive()) {
                            MessageLog.e("cbq@jsi", "mJSEngine init failed")
                            mJSEngine = null
                            cb.onFail("002", "EXCEPTION_HAPPENED")
                            return
                        }
                        mInit = true
                        cb.onSuccess(mJSEngine)
                    } catch (e: Throwable) {
                        MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
                        cb.onFail("002", "EXCEPTION_HAPPENED")
                    }
                }
            })
        }
    }

    /**
     * 基于业务或容器JSI引擎构造自定义JSContext并设置运行环境
     */
    fun createNewContext(ctx: Context, type:String,url:String,cb: JSICallback<JSContext>,ext: Map<String, String> = emptyMap()) {
        checkInitHandler()
        val jsHandler = mJSHandler
        if (jsHandler == null) {
            Log.d("cbq@jsi", "createNewContext mJSHandler == null")
            cb.onFail("001", "HANDLER_NOT_EXIST")
            return
        }
        jsHandler?.post(Runnable {
            try {
                // The name is the type in braces, the running count and the current millisecond
                // time. For example, type "im" as the third context at time 5000 gives
                // "{im}_3_5000". With a null engine, jsiCtx is null and the code falls through to
                // the throw below.
                val jsiCtx = mJSEngine?.createContext("{$type}_${++mNum}_${System.currentTimeMillis()}")
                jsiCtx?.let {

                    // On a reload the same url and ext are applied again, so the globals are
                    // rebuilt for the reloaded context.
                    it.setEventListener(object : Events {
                        override fun onReload(jsiCtx: JSContext) {
                            initializeContext(ctx, jsiCtx,url,ext)
                        }
                    })
                    initializeContext(ctx, it,url,ext)
                    cb?.onSuccess(it)
                    return@Runnable
                }
                // Reached only when the engine or the new context is null. The throw sends control
                // to the catch, which reports "002".
                throw NullPointerException()
            } catch (e: Throwable) {
                MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
                cb?.onFail("002", "EXCEPTION_HAPPENED")
            }
        })
    }

    /**
     * 指定JSContext与脚本执行JS
     */
    fun excuteJS(jsCtx: JSContext, source: String, file: String, cb: JSICallback<EngineScope>) {
        checkInitHandler()
        val jsHandler = mJSHandler
        if (jsHandler == null) {
            MessageLog.e("cbq@jsi", "executeJS mJSHandler == null")
            cb.onFail("001", "HANDLER_NOT_EXIST")
            return
        }
        jsHandler?.post(object : Runnable {
            override fun run() {
                // The scope given to onSuccess is exited in finally right after the callback
                // returns, so the callback can use it only synchronously.
                val engineScope = EngineScope(jsCtx.getJSEngine())
                try {
                    jsCtx.evaluateScript(source, null, 0)
                    // A pending JS exception is only logged here. onSuccess still runs unless
                    // something threw on the Kotlin side.
                    checkException(jsCtx)
                    cb?.onSuccess(engineScope)
                } catch (e: Throwable) {
                    MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
                    cb?.onFail("002", "EXCEPTION_HAPPENED")
                } finally {
                    //退出当前engine scope(即释放引擎锁)
                    engineScope?.exit()
                }
            }
        })
    }

    /**
     * 检测JS运行异常并Log
     */
    fun checkException(jsCtx: JSContext) {
        // The pending exception is read and formatted as name, message and stack, each on its own
        // line. It is deleted only after all three were read. A pending flag with a null exception
        // logs "excuteJS success".
        jsCtx?.let {
            if (it.hasException()) {
                val exce = jsCtx.getException()
                exce?.let {
                    var sb = StringBuilder()
                    sb.append("name: ").append(it.getName(jsCtx))
                    sb.append("\n")
                    sb.append("message: ").append(it.getMessage(jsCtx))
                    sb.append("\n")
                    sb.append("stack: ").append(it.getStack(jsCtx))
                    it.delete()
                    MessageLog.e("cbq@jsi", "excuteJS exception: " + sb.toString())
                }?:let {
                    MessageLog.e("cbq@jsi", "excuteJS success")
                }
            }
        }
    }

    /**
     * 初始化JSI运行环境
     */
    fun initialize(ctx: Context, cb: JSICallback<JSEngine>) {
        // When already initialized, the current engine is sent through a posted onSuccess. Control
        // then goes on to the support check, where initEngine returns at once because mJSEngine is
        // set.
        if (mInit) {
            checkInitHandler()
            if (mJSHandler == null) {
                MessageLog.e("cbq@jsi", "executeJS mJSHandler == null")
                cb.onFail("001", "HANDLER_NOT_EXIST")
            }
            mJSHandler?.post(Runnable {
                cb.onSuccess(mJSEngine)
            })
            //已经初始化完了
        }
        MessageLog.e("cbq@jsi", "init ")
        MessageLog.e("cbq@jsi", "isUCSupport1 " + WVCore.getInstance().isUCSupport())
        // If the V8 library file exists, the engine is created now. Otherwise creation waits for
        // the core's onUCCorePrepared event.
        if (supportJSI()) {
            initEngine(ctx, cb)
        } else {
            WVCoreSettings.getInstance().setCoreEventCallback(object : CoreEventCallback() {
                override fun onUCCorePrepared() {
                    initEngine(ctx, cb)
                }
            })
        }
    }

    /**
     * 检测系统是否支持JSI
     */
    private fun supportJSI(): Boolean {
        // Gives true only when the path is non-empty and names an existing regular file.
        var supportJSI = false
        val v8SoPath = WVCore.getInstance().getV8SoPath()
        if (!TextUtils.isEmpty(v8SoPath) && File(v8SoPath).exists() && File(v8SoPath).isFile) {
            supportJSI = true
        }
        MessageLog.e("cbq@jsi", "supportJSI: " + supportJSI)
        return supportJSI
    }

    /**
     * Runs inside an EngineScope that finally exits. Each JS object is built, stored on its parent
     * or on the global object, and then its local handle is deleted.
     */
    internal fun initializeContext(ctx: Context, jsiCtx: JSContext,url:String,ext: Map<String, String>) {
        val engineScope = EngineScope(jsiCtx.getJSEngine())
        try {
            // Exposes a global function that passes every call to customService.callOpenAPI.
            val MPJSCoreCall = JSValueTool.newFunc(jsiCtx, MPJSCoreCall(ctx, jsiCtx), "MPJSCoreCall")
            val MPJSCoreContext = JSValueTool.newObj(jsiCtx)

            // alert logs its first argument only when it is a string, and logs "null" for anything
            // else.
            val alert = JSValueTool.newFunc(jsiCtx, object : JSCallback() {
                public override fun onCallFunction(args: Arguments): JSValue {
                    val arg0: JSValue? = JSValueTool.getArg(args, 0)
                    val jsStringOrNull = arg0 as? JSString
                    MessageLog.e("cbq@jsi", "alert:  " + jsStringOrNull?.valueOf())
                    arg0?.delete()
                    return JSVoid()
                }
            }, "alert")
            val window = JSValueTool.newObj(jsiCtx)
            val console = JSValueTool.newObj(jsiCtx)

            // A single function serves console.log, warn and error. Its handle is deleted only
            // after all three properties are set.
            val log = logFunc(jsiCtx)
            console.set(jsiCtx, "log", log)
            console.set(jsiCtx, "warn", log)
            console.set(jsiCtx, "error", log)
            log.delete()
            val navigator = JSValueTool.newObj(jsiCtx)
            val location = JSValueTool.newObj(jsiCtx)

            val platformStr = JSValueTool.newString("android")
            navigator.set(jsiCtx, "platform", platformStr)
            platformStr.delete()
            var appEnvStr: JSString? = null
            // Env type 1 or 2 gives "preRelease", and every other type gives "release".
            if (Env.getType() == 1 || Env.getType() == 2) {
                appEnvStr = JSValueTool.newString("preRelease")
                navigator.set(jsiCtx, "appEnv", appEnvStr)
                appEnvStr.delete()
            } else {
                appEnvStr = JSValueTool.newString("release")
                navigator.set(jsiCtx, "appEnv", appEnvStr)
                appEnvStr.delete()
            }
            navigator.set(jsiCtx, "appName", JSValueTool.newString(getAppName()))
            navigator.set(jsiCtx, "userAgent", JSValueTool.newString(getUserAgent() ?: ""))
            var appkey = Env.getAppKey("im_cc")
            navigator.set(jsiCtx, "appKey", JSValueTool.newString(appkey))
            // A URL that fails to parse leaves uri null, so every field derived from it becomes
            // "". href still keeps the raw url.
            var uri:URI? = null
            try {
                uri = URI(url)
            }catch (e:Throwable){
                // 非法url时各字段取空串
            }
            location.set(jsiCtx, "href", JSValueTool.newString(url))
            location.set(jsiCtx, "protocol", JSValueTool.newString(uri?.scheme ?: ""))
            location.set(jsiCtx, "hostname", JSValueTool.newString(uri?.host ?: ""))
            // java.net.URI reports -1 when the URL has no explicit port, so port is then "-1" and
            // not "".
            location.set(jsiCtx, "port", JSValueTool.newString(uri?.port?.toString()?: ""))
            location.set(jsiCtx, "pathname", JSValueTool.newString(uri?.path ?: ""))
            var queryStr:String = uri?.query ?: ""
            // A URL with query x=1 gives search "?x=1", while an empty query stays "" without a
            // "?".
            if(!TextUtils.isEmpty(queryStr)){
                queryStr =  "?$queryStr"
            }
            location.set(jsiCtx, "search", JSValueTool.newString(queryStr))
            // The same navigator and location objects sit under window and directly on
            // MPJSCoreContext.
            window.set(jsiCtx, "navigator", navigator)
            window.set(jsiCtx, "location", location)
            MPJSCoreContext.set(jsiCtx, "window", window)
            MPJSCoreContext.set(jsiCtx, "navigator", navigator)
            MPJSCoreContext.set(jsiCtx, "location", location)
            var cookie = ""
            // document.cookie comes from ext["cookie"] and is "" when that key is absent.
            if(ext != null && ext.containsKey("cookie")){
                cookie = ext.get("cookie") as String
            }
            val document = JSValueTool.newObj(jsiCtx)
            val cookieStr = JSValueTool.newString(cookie)
            document.set(jsiCtx, "cookie", cookieStr)
            cookieStr.delete()
            // Registers a JS listener for this context by name. It acts only when both a name and
            // a function are passed, and returns undefined either way.
            val addEventListener = JSValueTool.newFunc(jsiCtx, object : JSCallback() {
                public override fun onCallFunction(args: Arguments): JSValue {
                    val name = JSValueTool.getArg(args, 0) as JSString?
                    val jsFunction = JSValueTool.getArg(args, 1) as JSFunction?
                    if (name != null && jsFunction != null) {
                        MessageLog.e("cbq@jsi", "addEventListener:  " + name.valueOf())
                        // The inner map for this context is created on first use, and the outer
                        // map is written under its lock.
                        var jsCallbacks = callbackCache.get(jsiCtx.id)
                        if (jsCallbacks == null) {
                            jsCallbacks = HashMap()
                            synchronized(callbackCache) {
                                callbackCache.put(jsiCtx.id, jsCallbacks!!)
                            }
                        }
                        jsCallbacks.put(name.valueOf(), jsFunction)
                        // Events fired before any listener existed are held under the key
                        // "<context id>#<name>". They are taken out of the cache and replayed
                        // here, and fireEvent now finds the callback that was just stored.
                        val values = synchronized(eventsCache) {
                            eventsCache.remove(eventKey(jsiCtx.id, name.valueOf()))
                        }

                        // The parked values are kept in a HashSet, so they are replayed in no
                        // defined order.
                        if (values != null && values.isNotEmpty()) {
                            for (v in values) {
                                fireEvent(jsiCtx, name.valueOf(), v)
                            }
                        }
                        // The name handle is deleted, while the function stays in callbackCache
                        // until disposeJSContext deletes it.
                        name.delete()
                    }
                    return JSVoid()
                }
            }, "addEventListener")
            document.set(jsiCtx, "addEventListener", addEventListener)
            addEventListener.delete()

            // Installing the objects on the global object is what makes them visible to scripts.
            // After this the local handles are released.
            val global = jsiCtx.globalObject()
            global.set(jsiCtx, "MPJSCoreCall", MPJSCoreCall)
            global.set(jsiCtx, "MPJSCoreContext", MPJSCoreContext)
            global.set(jsiCtx, "window", window)
            global.set(jsiCtx, "alert", alert)
            global.set(jsiCtx, "console", console)
            global.set(jsiCtx, "document", document)
            global.delete()

            MPJSCoreContext.delete()
            MPJSCoreCall.delete()
            alert.delete()
            window.delete()
            console.delete()
            navigator.delete()
            location.delete()
            document.delete()

            // Custom functions are added after the built-in globals, and __js_data__ is added
            // last.
            customService.registerJSFunc(jsiCtx)
            initializeExtContext(jsiCtx, ext)
        } catch (thr: Throwable) {
            // Errors are only logged, so createNewContext still reports success for a context
            // whose setup stopped partway.
            MessageLog.e("cbq@jsi", "initializeContext: " + Log.getStackTraceString(thr))
        } finally {
            engineScope?.exit()
        }
    }

    /**
     * Copies each ext entry as a string property of the global __js_data__. For example,
     * {"cookie": "a=1"} gives __js_data__.cookie equal to "a=1". Any exception is ignored.
     */
    private fun initializeExtContext(jsiCtx: JSContext,ext: Map<String, String>){
        try {
            val global = jsiCtx.globalObject()
            val dataObj = JSValueTool.newObj(jsiCtx)
            for((k,v) in ext.entries){
                val value = JSValueTool.newString(v)
                dataObj.set(jsiCtx,k,value)
                value.delete()
            }
            global.set(jsiCtx, "__js_data__", dataObj)
            dataObj.delete()
        }catch (e: Exception){
            // 扩展数据写入失败时忽略
        }

    }

    /**
     * Reads the JSI_APPNAME default config and falls back to "TB".
     */
    private fun getAppName() : String {
        return Env.getDefaultConfig("JSI_APPNAME","TB")
    }

    /**
     * Model "M", system "12", app name "TB", version name "1.0" and package app name "P" give
     * "M(Android/12) AliApp(TB/1.0) AliAppPackage(P/1.0) " with a trailing space. On an exception
     * the old value, possibly null, is returned, and the caller turns null into "".
     */
    private fun getUserAgent() : String?{
        try {
            if(TextUtils.isEmpty(mUserAgent)){
                mUserAgent =  ApplicationBuildInfo.getSystemModel()+"(Android/"+ApplicationBuildInfo.getSystemVersion()+") "+"AliApp("+ getAppName() +
                        "/"+ApplicationBuildInfo.getAppVersionName()+") " +"AliAppPackage("+ ApplicationBuildInfo.getAppName() +
                        "/"+ApplicationBuildInfo.getAppVersionName()+") "
            }
        }catch (e:Throwable){
            MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
        }
        return  mUserAgent
    }
    private fun logFunc(jsiCtx: JSContext): JSFunction {
        return JSValueTool.newFunc(jsiCtx, object : JSCallback() {
            public override fun onCallFunction(args: Arguments): JSValue {
                if (args.count() > 0) {
                    val args0: JSValue? = JSValueTool.getArg(args, 0)
                    if (args0 is JSString) {
                        val log:String = args0.valueOf()
                        if(log.startsWith("@debug")){
                            MessageLog.e("cbq@jsi", "console.log:  debugJSI = " + true)
                        }
                        MessageLog.e("cbq@jsi", "console.log:  " + log)
                    }else{
                        MessageLog.e("cbq@jsi", "console.log doesn't support  "+ args0)
                    }
                    if(args0 != null){
                        args0.delete()
                    }
                }
                return JSVoid()
            }
        }, "log")
    }

    /**
     * closeScope释放锁
     */
    fun exitScope(scope: EngineScope?) {
        // Posting puts the exit after every task already queued on the JS thread.
        checkInitHandler()
        mJSHandler?.post(Runnable {
            scope?.exit()
        })
    }

    /** The start of every eventsCache key for the context with this id: the id text and "#". */
    private fun eventKeyPrefix(contextId: Long?): String = contextId.toString() + "#"

    /** The eventsCache key for an event of the context with this id. */
    private fun eventKey(contextId: Long?, name: String?): String = eventKeyPrefix(contextId) + name

    /**
     * 执行自定义事件回调
     */
    fun fireEvent(jsiCtx: JSContext?, name: String, data: JSValue) {
        // Setting "closeFireEvent" to "1" drops the event without calling or caching it.
        if("1".equals(ConfigCenterManager.getBusinessConfig("closeFireEvent","0"))) {
            return
        }
        // A null context looks up the null key, finds no callbacks and takes the caching branch.
        val jsCallbacks = callbackCache[jsiCtx?.id]
        if (jsCallbacks != null && jsCallbacks[name] != null) {
            // The call runs on the JS thread, and data is deleted in finally whether or not the
            // call ran.
            getHandler().post(object : Runnable {
                override fun run() {
                    try {
                        if (jsiCtx != null && !jsiCtx.isDisposed()) {
                            // The function is looked up again at run time, so a replacement
                            // registered in the meantime is the one called.
                            val jsFunc = jsCallbacks[name]
                            jsFunc?.call(jsiCtx, null, data)
                            checkException(jsiCtx)
                        }
                    } catch (e: Throwable) {
                        MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
                    } finally {
                        data.delete()
                    }
                }
            })
        } else {
            // The key is the id text, "#" and the name, so id 12 with "ready" gives "12#ready". A
            // null context gives a key starting with "null".
            val key = eventKey(jsiCtx?.id, name)
            // Each key holds a set, so the same value fired twice before a listener exists is kept
            // once.
            var events = eventsCache[key]
            if (events == null) {
                events = HashSet<JSValue>()
                synchronized(eventsCache) {
                    eventsCache.put(key, events!!)
                }
            }
            events?.add(data)
        }
    }

    /**
     * 销毁自定义JSContext
     */
    fun disposeJSContext(jsiCtx: JSContext?) {
        checkInitHandler()
        if (jsiCtx == null) {
            return
        }
        // Teardown order: recycled values, then listeners, then parked events, then optional
        // detaching, and removal from the engine comes last so nothing held for this context
        // remains.
        mJSHandler?.post(Runnable {
            synchronized(recycleCache) {
                var iterator = recycleCache.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry != null && entry.key == jsiCtx.id) {
                        var values = entry.value
                        for (v in values) {
                            v.delete()
                        }
                        iterator.remove()
                    }
                }
            }
            synchronized(callbackCache) {
                var cbs = callbackCache.remove(jsiCtx.id)
                if (cbs != null) {
                    for (cb in cbs.values) {
                        cb?.delete()
                    }
                }
            }
            //顺便把未回调的事件也清掉
            synchronized(eventsCache) {
                var iterator = eventsCache.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Keys are the id text, "#" and the event name, so this context's entries
                    // are matched by the prefix "<id>#".
                    if (entry != null && entry.key.startsWith(eventKeyPrefix(jsiCtx.id))) {
                        var values = entry.value
                        for (v in values) {
                            v.delete()
                        }
                        iterator.remove()
                    }
                }
            }
            // Under "FIX_JSI_LEAK", which defaults to "1", the reload listener is cleared and
            // MPJSCoreCall is detached inside an engine scope. Failures are ignored so that
            // removal still happens.
            if("1".equals(ConfigCenterManager.getBusinessConfig("FIX_JSI_LEAK","1"))){
                //内存泄露
                var jsiScope = EngineScope(jsiCtx.jsEngine);
                try {
                    jsiCtx.setEventListener(null);
                    if(jsiCtx.getGlobal("MPJSCoreCall") is JSFunction) {
                        (jsiCtx.getGlobal("MPJSCoreCall") as JSFunction)?.detach(jsiCtx);
                    }
                }catch (e:Throwable){
                    // 释放失败时继续移除context
                }
                //退出当前engine scope(即释放引擎锁)
                jsiScope?.exit()
            }
            mJSEngine?.removeContext(jsiCtx)
        })
    }

    /**
     * 添加需要回收的JSValue
     */
    fun addRecycleValue(jsiId: Long, jsValue: JSValue) {
        // Because this is posted to the same thread, a value added before disposeJSContext is
        // posted is deleted by that disposal.
        checkInitHandler()
        mJSHandler?.post(Runnable {
            synchronized(recycleCache) {
                var values = recycleCache[jsiId]
                if (values == null) {
                    values = HashSet()
                    recycleCache.put(jsiId, values)
                }
                values.add(jsValue)
            }
        })
    }

    /**
     * 获取JSI运算专用非UI线程handler,如需在JSContext镜像执行具体基础功能可便捷Post
     */
    fun getHandler(): Handler {
        // Throws NullPointerException if no handler could be created.
        checkInitHandler()
        if (mJSHandler == null) {
            throw NullPointerException()
        }
        return mJSHandler!!
    }

    /**
     * Starts the "JSI" thread on first use. Nothing in the shown code quits the thread.
     */
    private fun checkInitHandler() {
        if (mJSHandler == null) {
            var handlerThread = HandlerThread("JSI")
            handlerThread.start()
            mJSHandler = Handler(handlerThread.looper)
        }
    }

    /**
     * Passes every JS call, with the Android context and this JSContext, to
     * customService.callOpenAPI, and returns its result to JS.
     */
    class MPJSCoreCall(private val ctx: Context, private val jsiCtx: JSContext) : JSCallback() {

        override fun onCallFunction(args: Arguments): JSValue {MessageLog.e("cbq@jsi", "MPJSCoreCall paramCount =  " + args.count())
            return customService.callOpenAPI(ctx, jsiCtx, args)
        }
    }
}
