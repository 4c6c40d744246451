/*
 * Routes bridge calls from a page container to registered ApiPlugin classes, falling back to
 * WindVane plugins, and reports each outcome either as a returned JSON value or through a
 * CallbackContext. Plugin classes, synchronous checks and asynchronous checks are registered
 * statically and shared by every manager, while each manager lazily creates and keeps its own
 * plugin instances. A call first passes the registered checks, then is invoked directly, posted to
 * the main-thread handler, or posted to a background thread shared by all managers, depending on
 * the target method's annotation and return type. Both handlers deliver into handleMessage, which
 * also hands failures to callbacks on the main thread. Callbacks are cached by class name,
 * optionally prefixed with the plugin's request code, so onActivityResult can pass an activity
 * result back to the same callback.
 */
package com.alibaba.wireless.plugin.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVAsyncAuthCheck;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.container.IWXPageContext;
import com.alibaba.wireless.plugin.runtime.IPageContext;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements Handler.Callback so that both the main-looper handler and the background handler
 * route their messages into handleMessage.
 */
public class ApiPluginManager implements Handler.Callback {
    private static final String sTag = "ApiPluginManager";

    /**
     * Message codes: CALL_EXECUTE runs an ApiPlugin method, CALL_WVEXECUTE runs a WindVane plugin,
     * NO_METHOD, EXCEPTION and NO_PERMISSION deliver failures to the callback, and CLOSE is posted
     * from onDestroy with no context.
     */
    public static final int CALL_EXECUTE = 0;
    public static final int CALL_WVEXECUTE = 1;
    public static final int NO_METHOD = 2;
    public static final int EXCEPTION = 3;
    public static final int NO_PERMISSION= 6;
    public static final int CLOSE = 7;

    /**
     * 注册的ApiPlugin集合.
     */
    private static Map<String, Class<? extends ApiPlugin>> pluginMap = new ConcurrentHashMap<String, Class<? extends ApiPlugin>>();
    /**
     * Synchronous checks; a call proceeds only if at least one returns true, so with none
     * registered every call is refused as no permission.
     */
    private static List<RapApiAuthCheck> sPreprocessor = new CopyOnWriteArrayList<RapApiAuthCheck>();
    /**
     * Asynchronous checks; one that returns true takes over the call and later reports its verdict
     * through the callback it was given.
     */
    private static List<RapAsyncApiAuthCheck> sAyncPreprocessor = new CopyOnWriteArrayList<RapAsyncApiAuthCheck>();

    /**
     * 实例后的Plugin.
     */
    private Map<String, ApiPlugin> pluginPool = new ConcurrentHashMap<String, ApiPlugin>();
    /**
     * 所属的container.
     */
    private IWXPageContext mContainer;

    private Handler mHandler;

    /**
     * One background thread shared by all managers and started when the class loads; void methods
     * not marked for the UI thread run here, one after another in message order.
     */
    private static HandlerThread sHandlerThread = new HandlerThread("ApiPluginManager");
    static {
        sHandlerThread.start();
    }

    private Handler mThreadHandler;

    /**
     * 缓存Plugin回调的对象.
     */
    private LruCache<String, CallbackContext> callbackMap = new LruCache<String, CallbackContext>(30);

    /**
     * @param container 所属的containner.
     */
    public ApiPluginManager(IWXPageContext container) {
        mContainer = container;
        // Both handlers use this object as callback, so handleMessage runs on the main thread for
        // UI-annotated, WindVane and failure messages, and on the shared background thread for
        // void calls and CLOSE.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mThreadHandler = new Handler(sHandlerThread.getLooper(), this);
    }

    /**
     * 注册一个ApiPlugin.
     *
     * @param className 调用api时使用的className.
     * @param clazz     对应的class.
     */
    public static void registerApiPlugin(String className, Class<? extends ApiPlugin> clazz) {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        if (clazz == null) {
            throw new IllegalArgumentException("clazz must not blank.");
        }

        // A later registration under the same name replaces the earlier class, but managers that
        // already instantiated the old class keep that instance in their pool.
        pluginMap.put(className, clazz);
    }

    /**
     * 解除注册ApiPlugin.
     */
    public static void unregisterApiPlugin(String className) {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }

        // Only the class mapping is removed; instances already pooled by a manager stay usable by
        // that manager.
        pluginMap.remove(className);
    }

    /**
     * 解除注册preprocessor.
     */
    public static void unregisterApiPreprocessor(RapApiAuthCheck preprocessor) {
        sPreprocessor.remove(preprocessor);
    }

    /**
     * 注册Preprocessor
     */
    public static void registerApiPreprocessor(RapApiAuthCheck preprocessor) {
        sPreprocessor.add(preprocessor);
    }

    /**
     * 解除注册ayncPreprocessor.
     */
    public static void unregisterAsyncApiPreprocessor(RapAsyncApiAuthCheck preprocessor) {
        sAyncPreprocessor.remove(preprocessor);
    }

    /**
     * 注册AsyncApiPreprocessor
     */
    public static void registerAsyncApiPreprocessor(RapAsyncApiAuthCheck ayncPreprocessor) {
        sAyncPreprocessor.add(ayncPreprocessor);
    }

    public void setWVWebView(IWVWebView webView) {
        // Should be set before the first WindVane call, because getWVApiPlugin builds its entry
        // manager with the webview held at that moment and never rebuilds it; WindVane callbacks
        // also fire events on this webview.
        mWVWebview = webView;
    }

    /**
     * 根据className获取相应的Plugin.
     *
     * @param context   Context.
     * @param className className.
     * @return Plugin示例.
     * @throws BridgeException 反射错误或参数错误异常.
     */
    public ApiPlugin getApiPlugin(Context context, String className) throws BridgeException {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }

        // Instances are created at most once per class name per manager; an unregistered name
        // yields null rather than an exception, and afterCallMethod then tries WindVane when the
        // request allows it.
        ApiPlugin plugin = pluginPool.get(className);
        if (plugin == null) {
            Class<? extends ApiPlugin> clazz = pluginMap.get(className);
            if (clazz != null) {
                try {
                    // newInstance needs an accessible no-argument constructor; any failure,
                    // including one thrown by initialize, is wrapped in BridgeException and
                    // nothing is pooled, so the next call tries again.
                    plugin = clazz.newInstance();
                    plugin.initialize(context, mContainer);
                    pluginPool.put(className, plugin);
                } catch (Exception exception) {
                    throw new BridgeException(exception);
                }
            }
        }

        return plugin;
    }

    /**
     * 调用Plugin.
     *
     * @param context         Context
     * @param requestContext  调用信息封装类.
     * @param callbackContext 回调类.
     * @return RAP调用对应返回信息
     */
    public Object callApiPlugin(Context context, RequestContext requestContext, CallbackContext callbackContext) {
        return callApiPluginTask(context, requestContext, callbackContext);
    }

    private Object callApiPluginTask(final Context context, final RequestContext requestContext, final CallbackContext callbackContext) {
        // Bundles request and callback so every later step, and each handler message via
        // Message.obj, sees the same objects.
        final RapCallMethodContext callMethodContext = new RapCallMethodContext();
        callMethodContext.callbackContext = callbackContext;
        callMethodContext.requestContext = requestContext;
        try {
            boolean permission = false;
            // Every check is iterated, but once one returns true the rest are not called; e.g.
            // checks answering false, true, false: the third is never asked and permission ends
            // true.
            for (RapApiAuthCheck check : sPreprocessor) {
                if (!permission) {
                    permission = check.apiAuthCheck(mContainer, requestContext);
                }

            }
            //有一个返回true，则跳过其后check卷册
            if (!permission) {
                // Returns the no-permission JSON synchronously and, when a callback exists, also
                // fails it on the main thread.
                return callNoPermission(callMethodContext);
            }

            //相同逻辑异步方法
            boolean isAsyncCheckPermission = false;
            for (RapAsyncApiAuthCheck asyncPreprocessor : sAyncPreprocessor) {
                // A fresh callback is built per check; success resumes with the RequestContext the
                // check hands back, which need not be the original, and failure reports no
                // permission.
                RapAsyncApiAuthCheck.AsyncAuthCheckCallBack callBack = new RapAsyncApiAuthCheck.AsyncAuthCheckCallBack() {
                    @Override
                    public void callBackSuccess(RequestContext result) {
                        try {
                            afterCallMethod(context, result, callMethodContext);
                        } catch (BridgeException e1) {
                            callException(callMethodContext, e1);
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void callBackFail(RequestContext result) {
                        callNoPermission(callMethodContext);
                    }
                };
                // Same short-circuit as the synchronous checks: after one check claims the call,
                // later checks are not asked.
                if (!isAsyncCheckPermission) {
                    isAsyncCheckPermission = asyncPreprocessor.asyncApiAuthCheck(mContainer, requestContext, callBack);
                }
            }
            //当有异步流程，中断之后的操作)
            if (isAsyncCheckPermission) {
                // The claiming check now owns the call, so null is returned here and the outcome
                // arrives only through its callback.
                TaoLog.w(sTag, "enter  QAPAsyncApiAuthCheck preprocessor  ");
                return null;
            }
            return afterCallMethod(context, requestContext, callMethodContext);
        } catch (Throwable tr) {
            Log.e(mContainer.getPluginId(), "api\u8c03\u7528\u5931\u8d25.", tr);
            // Covers failures in the checks, in plugin creation and in lookup; getCause reports
            // the underlying error when the throwable wraps one.
            return callException(callMethodContext, tr.getCause() != null ? tr.getCause() : tr);
        }
    }

    private Object afterCallMethod(final Context context, final RequestContext requestContext, final RapCallMethodContext callMethodContext) throws BridgeException {
        // Reached either directly after the checks or from an asynchronous check's success
        // callback, on whichever thread that callback runs.
        final ApiPlugin plugin = getApiPlugin(context, requestContext.className);
        // No registered ApiPlugin: only requests flagged useWV go on to WindVane, after WindVane's
        // own checks; all others end as no method.
        if (plugin == null) {
            /**
             * 加入对于UC API的过滤.
             */
            if (requestContext.useWV) {
                //同步权限校验
                if(WVJsbridgeService.getJSBridgePreprocessors() != null && !WVJsbridgeService.getJSBridgePreprocessors().isEmpty()){
                    // Unlike the RAP checks, every WindVane synchronous check must pass; the first
                    // false ends the call as no permission.
                    for(WVJSAPIAuthCheck preprocessor : WVJsbridgeService.getJSBridgePreprocessors()){
                        if(!preprocessor.apiAuthCheck(mContainer.getValue(),requestContext.className, requestContext.methodName,requestContext.params)){
                            return callNoPermission(callMethodContext);
                        }
                    }
                }
                //异步权限校验
                if(WVJsbridgeService.getJSBridgeayncPreprocessors() != null && !WVJsbridgeService.getJSBridgeayncPreprocessors().isEmpty()){
                    // A WindVane async check returning true takes over and later resumes with
                    // afterCallWVMethod or reports no permission; if none claims the call,
                    // execution continues synchronously below.
                    for(WVAsyncAuthCheck wvAsyncAuthCheck : WVJsbridgeService.getJSBridgeayncPreprocessors()){
                        WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
                        wvCallMethodContext.objectName = requestContext.className;
                        wvCallMethodContext.methodName = requestContext.methodName;
                        wvCallMethodContext.params = requestContext.params;
                        WVAsyncAuthCheck.AsyncAuthCheckCallBack wvAsyncCallBack = new WVAsyncAuthCheck.AsyncAuthCheckCallBack(){
                            @Override
                            public void callBackSuccess(String result, WVCallMethodContext wvCallMethodContext) {
                                afterCallWVMethod(context, requestContext, callMethodContext);
                            }

                            @Override
                            public void callBackFail(String result, WVCallMethodContext wvCallMethodContext) {
                                callNoPermission(callMethodContext);
                            }
                        };

                        if(wvAsyncAuthCheck.AsyncapiAuthCheck(mContainer.getValue(),wvCallMethodContext,wvAsyncCallBack)){
                            TaoLog.w(sTag, "enter  WVAsyncAuthCheck preprocessor  ");
                            return null;
                        }
                    }
                }

                // True means a WindVane plugin was found and its execution posted to the main
                // thread, so nothing is returned now.
                if (afterCallWVMethod(context, requestContext, callMethodContext)) {
                    return null;
                }
            }
            return callNoMethod(callMethodContext);
        }

        callMethodContext.classinstance = plugin;

        // begin to execute the method.
        try {
            Method method;
            // The presence of a callback decides the signature looked up: (String) without one,
            // (String, CallbackContext) with one; a missing match throws NoSuchMethodException,
            // which is reported through callException rather than callNoMethod.
            if (callMethodContext.callbackContext == null) {
                method = plugin.getClass().getMethod(requestContext.methodName, String.class);
            } else {
                method = plugin.getClass().getMethod(requestContext.methodName, String.class,
                        CallbackContext.class);
            }

            // Annotated methods run on the main thread whatever their return type, so their return
            // value is discarded and null is returned.
            if (isRunInUIThread(method)) { //UI线程执行
                startCall(mHandler, CALL_EXECUTE, callMethodContext);
                return null;
            }
            // A return value can only reach the caller on this thread, so void methods are posted
            // to the background thread while methods with a result are invoked synchronously
            // below.
            if (TextUtils.equals("void", method.getReturnType().getSimpleName())) {//void
                if (mThreadHandler != null) {
                    startCall(mThreadHandler, CALL_EXECUTE, callMethodContext);
                }
                return null;
            } else { //带返回值
                if (callMethodContext.callbackContext == null) {
                    return method.invoke(plugin, requestContext.params);
                } else {
                    Object result = method.invoke(plugin, requestContext.params, callMethodContext.callbackContext);
                    // The callback is cached under requestCode+className when the plugin reports a
                    // request code other than -1, else under className; e.g. code 100 and class
                    // "Camera" give key "100Camera". The cache keeps 30 entries and drops the
                    // least recently used.
                    int requestCode = plugin.getCacheRequestCode();
                    if (requestCode != -1) {
                        callbackMap.put(requestCode + requestContext.className, callMethodContext.callbackContext);
                    } else {
                        callbackMap.put(requestContext.className, callMethodContext.callbackContext);
                    }
                    return result;
                }
            }
        } catch (Exception e) { //method NoSuchMethodException.
            e.printStackTrace();
            // Exceptions thrown inside the plugin arrive wrapped in InvocationTargetException, so
            // getCause reports the plugin's own exception.
            return callException(callMethodContext, e.getCause() != null ? e.getCause() : e);
        }
    }

    private boolean afterCallWVMethod(Context context, RequestContext requestContext, RapCallMethodContext callMethodContext) {
        // The lookup may rename requestContext's class and method to WindVane's original names,
        // and the posted message carries the renamed values.
        WVApiPlugin plugin = getWVApiPlugin(context, requestContext);

        if (plugin != null) {
            callMethodContext.classinstance = plugin;
            startCall(mHandler, CALL_WVEXECUTE, callMethodContext);
            return true;
        }

        return false;
    }


    public void onActivityResult(Context context, IPageContext pageContext, final RequestContext requestContext, CallbackContext callbackContext,
                                 final boolean recoverMode, int requestCode, int resultCode, Intent data) {
        if (TextUtils.isEmpty(requestContext.className)) {
            Log.w(mContainer.getPluginId(), "skip to call api plugin,because the className parameter is blank.");
            return;
        }
        CallbackContext tmpCallback;
        // Lookup order is requestCode+className, then className alone, then the callback passed
        // in; remove() means a cached callback serves only one result.
        tmpCallback = callbackMap.remove(requestCode + requestContext.className);
        if (tmpCallback == null) {
            tmpCallback = callbackMap.remove(requestContext.className);
        }
        if (tmpCallback == null) {
            tmpCallback = callbackContext;
        }
        if (tmpCallback == null) {
            Log.e(mContainer.getPluginId(), "skip to call api plugin,because the callbackContext parameter is null.");
            return;
        }
        final RapCallMethodContext callMethodContext = new RapCallMethodContext();
        callMethodContext.callbackContext = tmpCallback;
        callMethodContext.requestContext = requestContext;
        callMethodContext.requestCode = requestCode;
        callMethodContext.resultCode = resultCode;
        callMethodContext.data = data;
        try {
            // Taken from this manager's pool, so the instance that made the call receives its
            // result; if none was pooled, a new instance is created and initialized first.
            ApiPlugin plugin = getApiPlugin(context, requestContext.className);
            if (plugin != null) {
                callMethodContext.classinstance = plugin;
                tmpCallback.setRecoverMode(recoverMode);
                plugin.onActivityResult(tmpCallback, requestCode, resultCode, data);
            } else {
                // WindVane plugins receive only the raw result codes and Intent, not the callback.
                if (requestContext.useWV) {
                    WVApiPlugin wvPlugin = getWVApiPlugin(context, requestContext);
                    if (wvPlugin != null) {
                        callMethodContext.classinstance = wvPlugin;
                        wvPlugin.onActivityResult(requestCode, resultCode, data);
                    } else {
                        callNoMethod(callMethodContext);
                    }
                } else {
                    callNoMethod(callMethodContext);
                }
            }
        } catch (Throwable tr) {
            Log.e(mContainer.getPluginId(), "call api plugin failed.", tr);
            callException(callMethodContext, tr.getCause() != null ? tr.getCause() : tr);
        }
    }

    private IWVWebView mWVWebview;
    private WVPluginEntryManager pluginEntryManager;

    private WVApiPlugin getWVApiPlugin(Context context, RequestContext requestContext) {
        // Maps an aliased class/method pair to WindVane's original names and writes them back into
        // requestContext, so later logging, messages and errors use the mapped names.
        Map<String, String> map = WVPluginManager.getOriginalPlugin(requestContext.className, requestContext.methodName);
        if (map != null) {
            requestContext.className = map.get("name");
            requestContext.methodName = map.get("method");
        }

        if (pluginEntryManager == null) {
            // Created once, on first use, with the context passed in and the webview held at that
            // moment.
            pluginEntryManager = new WVPluginEntryManager(context, mWVWebview);
        }

        Object plugin = pluginEntryManager.getEntry(requestContext.className);
        // Entries that are not WVApiPlugin instances are treated as absent.
        if (plugin instanceof WVApiPlugin) {
            return (WVApiPlugin) plugin;
        } else {
            return null;
        }
    }

    /**
     * 调用所有Plugin的onResume()方法.
     */
    public void onResume() {
        // Only instances already created by getApiPlugin are notified; WindVane plugins are
        // notified through the entry manager when it exists.
        for (ApiPlugin plugin : pluginPool.values()) {
            plugin.onResume();
        }
        if (pluginEntryManager != null) {
            pluginEntryManager.onResume();
        }
    }

    /**
     * 调用所有Plugin的onPause()方法.
     */
    public void onPause() {
        for (ApiPlugin plugin : pluginPool.values()) {
            plugin.onPause();
        }
        if (pluginEntryManager != null) {
            pluginEntryManager.onPause();
        }
    }

    /**
     * 调用所有Plugin的onDestroy()方法.
     */
    public void onDestroy() {
        for (ApiPlugin plugin : pluginPool.values()) {
            plugin.onDestroy();
        }
        if (pluginEntryManager != null) {
            pluginEntryManager.onDestroy();
        }
        // CLOSE carries no context, and handleMessage accepts it as handled; the shared background
        // thread keeps running.
        startCall(mThreadHandler, CLOSE, null);
    }

    /**
     * 通过Handler发送消息执行Plugin的方法.
     *
     * @param handler           指定handler（多线程应用）.
     * @param type              消息类型 0：api 1：uc 2：methodNotFound 3：exception.
     * @param callMethodContext 本次方法调用的上下文内容.
     */
    public void startCall(Handler handler, int type, RapCallMethodContext callMethodContext) {
        // The message is queued before the call is logged, so on another thread the handler may
        // run before this log line is written.
        Message message = Message.obtain();
        message.what = type;
        message.obj = callMethodContext;
        handler.sendMessage(message);
        StringBuilder msg = new StringBuilder();
        msg.append("startCall with type:").append(type);
        if (callMethodContext != null && callMethodContext.requestContext != null) {
            msg.append(" className:").append(callMethodContext.requestContext.className)
                    .append(" methodName:")
                    .append(callMethodContext.requestContext.methodName);
        }

        Log.d(mContainer.getPluginId(), msg.toString() + (callMethodContext == null || callMethodContext.requestContext == null ?
                "" :
                " params:" + callMethodContext.requestContext.params));
    }

    /**
     * 回调处理handler的消息.
     *
     * @param msg 消息封装类.
     * @return true
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the looper of whichever handler sent the message.
        RapCallMethodContext context = (RapCallMethodContext) msg.obj;
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("handleMessage with type:").append(msg.what);
        if (context != null && context.requestContext != null) {
            logMsg.append(" className:").append(context.requestContext.className)
                    .append(" methodName:")
                    .append(context.requestContext.methodName);
        }

        Log.d(mContainer.getPluginId(), logMsg.toString() + (context == null || context.requestContext == null ?
                "" :
                " params:" + context.requestContext.params));
        // A null context is accepted only for CLOSE; any other null message is logged and reported
        // as unhandled.
        if (context == null) {
            if(msg.what == CLOSE){
               return true;
            }
            TaoLog.e(sTag, "CallMethodContext is null, and do nothing.");
            return false;
        }
        final RequestContext requestContext = context.requestContext;
        final CallbackContext callbackContext = context.callbackContext;
        switch (msg.what) {
            case CALL_EXECUTE:
                // The method is looked up again with the same signature rule as afterCallMethod,
                // and its return value is discarded.
                final ApiPlugin plugin = (ApiPlugin) context.classinstance;
                try {
                    if (callbackContext == null) {
                        plugin.getClass().getMethod(requestContext.methodName, String.class).
                                invoke(plugin, requestContext.params);
                    } else {
                        plugin.getClass().getMethod(requestContext.methodName, String.class,
                                CallbackContext.class).invoke(plugin, requestContext.params, callbackContext);
                        // Same caching rule as for methods with a return value, so
                        // onActivityResult can find this callback later.
                        int requestCode = plugin.getCacheRequestCode();
                        if (requestCode != -1) {
                            callbackMap.put(requestCode + requestContext.className, callbackContext);
                        } else {
                            callbackMap.put(requestContext.className, callbackContext);
                        }
                    }
                } catch (Exception tr) {
                    Log.e(mContainer.getPluginId(), "api\u6267\u884c\u5931\u8d25:", tr);
                    callException(context, tr.getCause() != null ? tr.getCause() : tr);
                }
                break;
            case CALL_WVEXECUTE:
                // Adapts WindVane's string-based callback to the bridge callback: success data and
                // error text are wrapped in BridgeResult, and events go to the stored webview.
                WVCallBackContext wvCallbackContext = new WVCallBackContext(mWVWebview) {
                    @Override
                    public void success(String data) {
                        BridgeResult result = new BridgeResult();
                        result.setData(data);
                        callbackContext.success(result);
                    }

                    @Override
                    public void error(String errMsg) {
                        BridgeResult result = new BridgeResult();
                        result.setErrorCode(BridgeResult.FAIL);
                        result.setErrorMsg(errMsg);
                        callbackContext.fail(result);
                    }

                    @Override
                    public void fireEvent(String aEventType, String aparams) {
                        mWVWebview.fireEvent(aEventType, aparams);
                    }
                };
                Object instance = context.classinstance;
                try {
                    //兼容私有接口
                    Method execute = WVApiPlugin.class.getDeclaredMethod("execute",
                                String.class, String.class, WVCallBackContext.class);
                    // The result is compared as text, so both Boolean true and the string "true"
                    // count as handled and anything else is reported as no method; empty params
                    // are sent as "{}", and a non-WindVane instance is skipped.
                    execute.setAccessible(true);
                    if ((instance instanceof WVApiPlugin) && !"true".equals("" + execute.invoke(instance,
                                requestContext.methodName,
                                TextUtils.isEmpty(requestContext.params) ? "{}" : requestContext.params,
                                wvCallbackContext))) {
                        callNoMethod(context);
                    }

                } catch (Throwable tr) {
                    Log.e(mContainer.getPluginId(), "api\u6267\u884c\u5931\u8d25:", tr);
                    callException(context, tr.getCause() != null ? tr.getCause() : tr);
                }
                break;
            // These failure cases call the callback without a null check; the three failure
            // helpers post them only when a callback exists.
            case NO_METHOD:
                BridgeResult result = new BridgeResult();
                result.setErrorCode(BridgeResult.NO_METHOD);
                result.setErrorMsg("method name not found, className:" + requestContext.className
                        + " methodName:" + requestContext.methodName);
                callbackContext.fail(result);
                break;
            case EXCEPTION:
                // The text was stored by callException as the throwable's toString; an empty value
                // falls back to "Exception".
                String data = context.data.getStringExtra("data");
                if (TextUtils.isEmpty(data)) {
                    data = "Exception";
                }
                BridgeResult ret = new BridgeResult();
                ret.setErrorCode(BridgeResult.FAIL);
                ret.setErrorMsg(data);
                callbackContext.fail(ret);
                break;
            case NO_PERMISSION :
                BridgeResult noPermission = new BridgeResult();
                noPermission.setErrorCode(BridgeResult.NO_PERMISSION);
                callbackContext.fail(noPermission);
                break;
            default:
                // Unknown codes are left unhandled.
                return false;
        }

        return true;
    }

    /**
     * 方法调用错误时方法调用-没权限.
     *
     * @return 错误信息对应的JsonObject
     */
    public Object callNoPermission(final RapCallMethodContext callMethodContext) {
        // Each failure helper returns a JSON envelope to the synchronous caller and, when a
        // callback exists, also posts the failure to the main thread, so the callback is told as
        // well.
        BridgeResult result = new BridgeResult();
        result.setErrorCode(BridgeResult.NO_PERMISSION);
        if (callMethodContext.callbackContext != null) {
            startCall(mHandler, NO_PERMISSION, callMethodContext);
        }
        return result.getResult();
    }

    /**
     * 方法调用错误时方法调用-异常.
     *
     * @return 错误信息对应的JsonObject
     */
    public Object callException(final RapCallMethodContext callMethodContext, Throwable tr) {
        BridgeResult result = new BridgeResult();
        result.setErrorCode(BridgeResult.FAIL);
        // The returned envelope carries getMessage, while the callback receives toString, i.e.
        // type plus message; a null or empty message becomes "unknown" in getResult.
        result.setErrorMsg(tr.getMessage());

        if (callMethodContext.callbackContext != null) {
            Intent data = new Intent();
            data.putExtra("data", tr.toString());
            // Replaces any activity-result Intent already stored in the context, since
            // handleMessage reads the error text from this field.
            callMethodContext.data = data;
            startCall(mHandler, EXCEPTION, callMethodContext);
        }
        return result.getResult();
    }

    /**
     * 方法调用错误时方法调用-无方法.
     *
     * @return 错误信息对应的JsonObject
     */
    public Object callNoMethod(final RapCallMethodContext callMethodContext) {
        BridgeResult result = new BridgeResult();
        result.setErrorCode(BridgeResult.NO_METHOD);
        result.setErrorMsg("method name not found, className:" + callMethodContext.requestContext.className
                + " methodName:" + callMethodContext.requestContext.methodName);
        if (callMethodContext.callbackContext != null) {
            startCall(mHandler, NO_METHOD, callMethodContext);
        }
        return result.getResult();
    }

    public boolean isRunInUIThread(Method method) {

        boolean runInUIThread = false;

        // Methods without RapPluginAnno run off the main thread by default.
        RapPluginAnno rapAnno = method.getAnnotation(RapPluginAnno.class);
        if (rapAnno != null) {
            runInUIThread = rapAnno.runOnUIThread();
        }

        return runInUIThread;

    }
}
