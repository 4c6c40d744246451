/*
 * Hosts a script-driven view inside the component container. Props supply a script URL and
 * optional inline script data, and start() copies them into a JSVO, creates a root FrameLayout and
 * calls render. renderImpl() then runs a chain of nested callbacks: it initializes the engine,
 * creates a JS context and executes the script. The script comes from the props' data, or from the
 * template helper's remote fetch when a cache time is set or no data is given. Events passed to
 * fireEvent reach the current context as JSON strings, and render start, success and failure are
 * bubbled up as events.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.EngineScope
import com.taobao.message.account.AccountContainer
import com.taobao.message.account.IAccount
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.AbsComponent
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.custom.appfrm.StickyPipe
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.Event
import com.taobao.message.container.common.event.NotifyEvent
import com.taobao.message.container.ui.component.weex.WeexTemplateHelper
import com.taobao.message.kit.jsi.bean.JSICallback
import com.taobao.message.kit.jsi.manage.JSIManager
import com.taobao.message.kit.jsi.manage.JSValueTool
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgAsyncMonitor

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.net.URLEncoder

/**
 * JSI component，using JSI to display custom view.<br></br>
 */
@ExportComponent(name = JSIComponent.NAME, preload = true)
class JSIComponent : AbsComponent<JSIContract.JSProps>(), JSIContract.Interface {
    /**
     * Context created for the current URL. It is null until createNewContext succeeds and is
     * replaced on each successful render.
     */
    internal var mInstance: JSContext? = null

    /**
     * Scope returned by a successful script execution. Every teardown path exits it together with
     * disposing mInstance.
     */
    internal var mEngineScope: EngineScope? = null
    /**
     * URL of the last render that passed the empty-URL check.
     */
    private var mUrl: String? = null
    /**
     * Root view handed to the container. Each start() creates a new one, so a new props cycle
     * yields a new view instance.
     */
    private var mRoot: FrameLayout? = null
    internal val TAG = "JSIComponent"
    /**
     * Fetches remote script templates and keeps them in memory. Its timeout is set from
     * props.cacheTime before each remote render.
     */
    internal val mTemplateHelper = WeexTemplateHelper()

    /**
     * Make sure Rx resource are released
     */
    internal val mDisposables = CompositeDisposable()

    /**
     * Events from fireEvent are pushed here. renderImpl subscribes to its observable once a
     * context exists and forwards each event into that context.
     */
    internal val mStickyPipe = StickyPipe<Event<Any>>()

    /**
     * Current pipe subscription, kept so it can be removed from mDisposables, which also disposes
     * it, before a new context subscribes.
     */
    private var mPipeDisposable: Disposable? = null


    /**
     * Null before the first start().
     */
    override fun getUIView(): View? {
        return mRoot
    }

    override fun componentWillMount(props: JSIContract.JSProps) {
        super.componentWillMount(props)
        start(props)
    }

    /**
     * New props first drop the old pipe subscription, scope and context, then start() renders
     * again from the new props.
     */
    override fun componentWillReceiveProps(props: JSIContract.JSProps) {
        super.componentWillReceiveProps(props)
        mPipeDisposable?.let { mDisposables.remove(it) }
        JSIManager.exitScope(mEngineScope)
        JSIManager.disposeJSContext(mInstance)
        start(props)
    }

    /**
     * The lifecycle subscription releases the scope and context only on PAGE_DESTORY; the other
     * states leave them alone. The url and data overrides apply only when the props value is
     * non-empty. For example, url "a.js" with empty data replaces jsVO.url but keeps jsVO's
     * existing data.
     */
    private fun start(props: JSIContract.JSProps) {
        mDisposables.add(getRuntimeContext().pageLifecycle.subscribe(Consumer<PageLifecycle> { lifecycle->
            if (lifecycle != null) {
                when (lifecycle) {
                    PageLifecycle.PAGE_CREATE -> mInstance
                    PageLifecycle.PAGE_DESTORY -> {
                        JSIManager.exitScope(mEngineScope)
                        JSIManager.disposeJSContext(mInstance)
                    }
                    PageLifecycle.PAGE_RESUME -> mInstance
                    PageLifecycle.PAGE_START -> mInstance
                    PageLifecycle.PAGE_STOP -> mInstance
                    PageLifecycle.PAGE_PAUSE -> mInstance
                    else -> mInstance
                }
            }
        }, Consumer<Throwable> { e -> MessageLog.e(TAG, e.toString()) }))
        val jsVO = props.jsVO

        val url = props.url
        if (!TextUtils.isEmpty(url)) {
            jsVO.url = url
        }
        val data = props.data
        if (!TextUtils.isEmpty(data)) {
            if (data == null) throw NullPointerException()
            jsVO.data = data
        }
        // The runtime context is cast to Context because FrameLayout needs one.
        mRoot = FrameLayout(runtimeContext.context as Context)
        render(jsVO)
    }

    /**
     * Events are forwarded only after renderImpl has subscribed the pipe for a live context.
     */
    fun fireEvent(event: Event<Any>) {
        mStickyPipe.onNext(event)
    }

    override fun componentWillUnmount() {
        super.componentWillUnmount()
        // This clears every Rx subscription, both the lifecycle one and the pipe one, before the
        // JS resources are released.
        mDisposables.clear()
        JSIManager.exitScope(mEngineScope)
        JSIManager.disposeJSContext(mInstance)
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 1
    }

    override fun onReceive(event: NotifyEvent<*>) {
        super.onReceive(event)
        // A back press releases the JS resources. Activity-result events return early while no
        // context exists.
        when (event.name) {
            "event.base.container.onBackPress" -> {
                JSIManager.exitScope(mEngineScope)
                JSIManager.disposeJSContext(mInstance)
            }
            "event.base.container.onActivityResult" -> if (mInstance == null) {
                return
            } else {
                val data = event.`object`
                if (data is Intent) {

                }
            }
        }
    }

    override fun render(vo: JSIContract.JSVO) {
        renderImpl(vo)
    }

    /**
     * A failure at any stage of the chain calls dispatchFail and, except for the remote-fetch
     * failure, commits a JSLoadRate failure metric. The chain does not continue past a failed
     * stage.
     */
    private fun renderImpl(vo: JSIContract.JSVO?) {
        // A null vo or empty URL only logs and returns, leaving mInstance and mUrl unchanged.
        if (vo == null || TextUtils.isEmpty(vo.url)) {
            MessageLog.w(TAG, "JSIContract.JSDO or url is null!!!")
            return
        }
        mUrl = vo.url
        JSIManager.initialize(runtimeContext.context as Context, object : JSICallback<JSEngine> {
            override fun onSuccess(result: JSEngine) {
                JSIManager.createNewContext(runtimeContext.context as Context, "MSG_CARD", vo.url, object : JSICallback<JSContext> {
                    override fun onSuccess(result: JSContext) {
                        // The context is stored before the pipe is subscribed, so fireEvent
                        // targets this context from then on.
                        mInstance = result
                        mPipeDisposable?.let { mDisposables.remove(it) }
                        // Each event's object is serialized with fastjson and fired into the
                        // context under event.name. Errors are logged with their stack trace.
                        val pipe = mStickyPipe.observable.subscribe(Consumer<Event<Any>> { event -> JSIManager.fireEvent(result, event.name, JSValueTool.newString(JSON.toJSONString(event.`object`))) }, Consumer<Throwable> { e -> MessageLog.e(TAG, Log.getStackTraceString(e)) })
                        mPipeDisposable = pipe
                        mDisposables.add(pipe)
                        // An id that is already set is kept; only an empty id is replaced.
                        if (TextUtils.isEmpty(this@JSIComponent.getId())) { // no id yet: use the JS context id
                            this@JSIComponent.setId(mInstance?.getId()?.toString()!!)
                        }
                        // Inline path: a cacheTime of 0 with non-empty data executes that data
                        // directly. Any other case fetches the script remotely, for example
                        // cacheTime 0 with empty data, or cacheTime 30. This inline path
                        // dispatches neither the start event nor the success event.
                        if (this@JSIComponent.props.cacheTime == 0 && !TextUtils.isEmpty(vo.data)) {
                            //Not use template Cache
                            JSIManager.excuteJS(result, vo.data, vo.url, object : JSICallback<EngineScope> {
                                override fun onSuccess(result: EngineScope) {
                                    this@JSIComponent.mEngineScope = result
                                    MsgAsyncMonitor.commitSuccess("MessageJSI", "JSLoadRate", vo.url)
                                }

                                override fun onFail(errCode: String, errMsg: String) {
                                    dispatchFail(errCode, errMsg, vo)
                                    MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
                                }
                            })
                        } else {
                            // use Cache
                            mTemplateHelper.setTimeout(this@JSIComponent.props.cacheTime.toLong())
                            // On finish, vo.data is replaced by the in-memory template for the URL
                            // the helper reports, and vo.url by that URL. The executed script and
                            // the metrics then use that URL.
                            mTemplateHelper.renderRemote(runtimeContext.context as Context, vo.url, false, object : WeexTemplateHelper.TaskListener {
                                override fun onFinish(url: String) {
                                    vo.data = mTemplateHelper.getMemTpl(url)
                                    vo.url = url
                                    // The start event goes out before execution, and the success
                                    // event only after execution succeeds.
                                    dispatchStart(vo)
                                    JSIManager.excuteJS(result, vo.data, vo.url, object : JSICallback<EngineScope> {
                                        override fun onSuccess(engine: EngineScope) {
                                            dispatchSuccess(vo)
                                            this@JSIComponent.mEngineScope = engine
                                            MsgAsyncMonitor.commitSuccess("MessageJSI", "JSLoadRate", vo.url)
                                        }

                                        override fun onFail(errCode: String, errMsg: String) {
                                            dispatchFail(errCode, errMsg, vo)
                                            MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
                                        }
                                    })
                                }

                                // Failure here dispatches code "010" and commits no JSLoadRate
                                // metric.
                                override fun onFail() {
                                    MessageLog.w(TAG, "JSI renderRemote fail: " + vo.url)
                                    dispatchFail("010", "fail renderRemote:+", vo)
                                }
                            })
                        }
                    }

                    override fun onFail(errCode: String, errMsg: String) {
                        dispatchFail(errCode, errMsg, vo)
                        MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
                    }
                }, injectCookie(props.ext))
            }

            override fun onFail(errCode: String, errMsg: String) {
                dispatchFail(errCode, errMsg, vo)
                MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
            }
        })

        MessageLog.d(TAG + "renderUrl: ", vo.url)
    }

    /**
     * Writes the cookie into the given ext map and returns that same map, so props.ext itself
     * gains the entry. Example: userId 42 and nick "a b" give "unb=42; tracknick=a+b; ".
     */
    internal fun injectCookie(ext: MutableMap<String, String>): Map<String, String> {
        val account: IAccount = AccountContainer.getInstance().getAccount(runtimeContext.identifier)
        ext["cookie"] = "unb=" + account.userId + "; tracknick=" + URLEncoder.encode(account.nick(), "utf-8") + "; "
        return ext
    }

    /**
     * Bubbles event "100" with the URL in strArg0 and "code;msg;" in strArg1, plus a map of
     * errCode, errMsg and url. For example, code "E1" and message "x" give strArg1 "E1;x;".
     */
    internal fun dispatchFail(errCode: String, errMsg: String, vo: JSIContract.JSVO) {
        MessageLog.e(NAME, errCode + ";" + errMsg + ";" + vo.url)
        val event = BubbleEvent<Any>("100")
        event.strArg0 = vo.url
        event.strArg1 = errCode + ";" + errMsg + ";"
        val map = HashMap<String, Any?>()
        map.put("errCode", errCode)
        map.put("errMsg", errMsg)
        map.put("url", vo.url)
        event.data = map
        dispatch(event)
    }

    /**
     * Bubbles event "102" carrying the URL in strArg0 and in the data map. It is sent only from
     * the remote-template path.
     */
    internal fun dispatchSuccess(vo: JSIContract.JSVO) {
        MessageLog.e(NAME, "render success" + vo.url)
        val event = BubbleEvent<Any>("102")
        event.strArg0 = vo.url
        val map = HashMap<String, Any?>()
        map.put("url", vo.url)
        event.data = map
        dispatch(event)
    }

    /**
     * Bubbles event "101" with the URL, sent just before the remote-template script is executed.
     */
    internal fun dispatchStart(vo: JSIContract.JSVO) {
        MessageLog.e(NAME, "render success" + vo.url)
        val event = BubbleEvent<Any>("101")
        event.strArg0 = vo.url
        val map = HashMap<String, Any?>()
        map.put("url", vo.url)
        event.data = map
        dispatch(event)
    }



    companion object {
        const val NAME = "component.key.base.jsi"

        /**
         * Turns runtime params into strings, skipping null and Parcelable values and converting
         * the others with toString. It then adds identifier, and componentId from
         * componentInfo.bizId or else the id argument; a param with either name is overwritten.
         * Example: params {a=1, p=<Parcelable>} with no componentInfo give {a=1, identifier=…,
         * componentId=default}.
         */
        fun bundle2StringMap(runtimeContext: RuntimeContext, id: String = "default"): Map<String, String> {
            val params = runtimeContext.param
            val map = LinkedHashMap<String, String>()

            for (key in params.keySet()) {
                if (params.get(key) != null && params.get(key) !is Parcelable) {
                    map.put(key, params.get(key).toString())
                }
            }

            val identifier = runtimeContext.identifier
            map.put("identifier", identifier)

            val info = runtimeContext.componentInfo
            map["componentId"] = info?.bizId ?: id

            return map
        }
    }
}
