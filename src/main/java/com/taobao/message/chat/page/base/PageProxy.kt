/*
 * Drives a page's lifecycle so that its content loads only after the SDK is initialized and, when
 * the subclass requires it, the account is logged in. onCreate, onResume and window focus each run
 * checkTaoInitAndLogin. That check either calls onReady once per needRefresh cycle or falls back
 * to one reinit attempt, a relogin, or finish. Login events reach InitLoginEventListener, which
 * moves to the main thread and sets a cancel flag that the next check reads. The lateinit
 * identifier fields are filled by refreshUserInfo in onCreate or onResume, so no check may run
 * before one of those.
 */
package com.taobao.message.chat.page.base

import android.os.Looper
import android.text.TextUtils

import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.provider.IAppLoginStateProvider
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.tools.event.Event
import com.taobao.message.kit.tools.event.EventListener
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.launcher.IInitListener
import com.taobao.message.launcher.TaoIdentifierProvider
import com.taobao.message.launcher.init.ReInitHelper
import com.taobao.message.launcher.init.SdkInitManager
import com.taobao.message.launcher.login.ILoginListener

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 获取初始化状态补偿
 */
abstract class PageProxy : IPageProxy {

    private lateinit var mIdentifier: String

    private lateinit var mSelfUserId: String
    private val mIsDataLoaded = AtomicBoolean(false)
    private val mIsLoginCancel = AtomicBoolean(false)

    /**
     * Starts true so the first successful check calls onReady. getAndSet(false) then clears it, so
     * later resumes skip onReady until a caller sets needRefresh back to true.
     */
    private val mNeedRefresh = AtomicBoolean(true)
    var needRefresh: Boolean
        get() = mNeedRefresh.get()
        set(needRefresh) {
            mNeedRefresh.set(needRefresh)
        }

    /**
     * Registration and removal must use this same instance.
     */
    private val mInitLoginEventListener: InitLoginEventListener = InitLoginEventListener(this)
    val identifier: String
        get() = mIdentifier

    override fun onCreate() {
        refreshUserInfo()
        MessageLog.e("IPageProxy", " onCreate mIdentifier is : $mIdentifier userId is: $mSelfUserId")
        // Passing false registers the listener only for pages where isLoginRequired is true.
        observerLoginStatus(false)
        if (isOnCreateOnLoad()) {
            checkTaoInitAndLogin()
        }
    }

    /**
     * 基类的重写
     */
    override fun onReady() {}

    override fun onStart() {}

    override fun onResume() {
        refreshUserInfo()
        checkTaoInitAndLogin()
    }

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {
        unObserverLoginStatus()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && !mIsDataLoaded.get()) {
            checkTaoInitAndLogin()
        }
    }

    /**
     * For login-required pages: initialized and logged in calls onReady if needRefresh is set. Not
     * initialized calls reInit. Initialized but logged out calls reLogin, unless a cancel flag is
     * pending, in which case the page finishes. For example, inited=true, logined=false and
     * cancel=true ends in finish().
     */
    private fun checkTaoInitAndLogin() {
        if (isLoginRequired()) {
            val logined = isLogin()
            val inited = isInit()
            if (inited && logined) {
                if (mNeedRefresh.getAndSet(false)) {
                    onReady()
                }
            } else {
                if (!inited) {
                    MessageLog.e("IPageProxy", " BASE init 补偿逻辑   $mIdentifier $mSelfUserId")
                    reInit()
                } else if (!mIsLoginCancel.get()) {
                    reLogin()
                } else {
                    finish()
                }
            }
        } else {
            // Pages that need no login skip the init and login checks and drop any pending cancel
            // flag.
            mIsLoginCancel.set(false)
            if (mNeedRefresh.getAndSet(false)) {
                onReady()
            }
        }
    }

    /**
     * check是否已经初始化
     */
    private fun isInit(): Boolean {
        return SdkInitManager.getInstance().isInit(mIdentifier)
    }

    /**
     * check是否已经登陆
     */
    private fun isLogin(): Boolean {
        val account = AccountContainer.getInstance().getAccount(mIdentifier)
        // A missing account counts as logged out.
        return account != null && account.isLogin(mIdentifier, "im_cc")
    }

    /**
     * Limits compensation to one reinit per instance; any later call finishes the page.
     */
    private var reInitCount = 0

    /**
     * 补偿初始化一次
     */
    override fun reInit() {
        if (reInitCount < 1) {
            reInitCount++
            val isInited = ReInitHelper.reInit(mIdentifier, mSelfUserId)
            // A false result changes no flags and leaves the page open.
            if (isInited) {
                mIsLoginCancel.set(false)
                if (onReInitSucceed()) {
                    // Cleared before onReady so a later resume does not call onReady a second
                    // time.
                    mNeedRefresh.set(false)
                    onReady()
                } else {
                    MessageLog.e("IPageProxy", "reInit is failed ")
                }
            }
        } else {
            // 初始化错误退出了..
            MessageLog.e("IPageProxy", "reInit is run :2 not ok....")
            finish()
        }
    }

    /**
     * 补偿登陆一次
     */
    override fun reLogin() {
        val loginStateProvider = GlobalContainer.getInstance().get(IAppLoginStateProvider::class.java)
        // getAndSet(false) consumes the cancel flag. A pending cancel, a finishing page or a
        // missing provider finishes the page instead of starting login.
        if (!mIsLoginCancel.getAndSet(false) && !isFinishing() && loginStateProvider != null) {
            MessageLog.e("IPageProxy", " BASE 补偿登录逻辑   $mIdentifier")
            loginStateProvider.login(mIdentifier, true)
        } else {
            MessageLog.e("IPageProxy", "reLogin error  finished $mIdentifier")
            finish()
        }
    }

    private fun onReInitSucceed(): Boolean {
        // The identifier is recomputed after reinit; an empty user id falls back to the default
        // identifier.
        mIdentifier = if (!TextUtils.isEmpty(mSelfUserId)) {
            TaoIdentifierProvider.getIdentifier(mSelfUserId)
        } else {
            TaoIdentifierProvider.getIdentifier()
        }
        if (isLoginRequired()) {
            val account = AccountContainer.getInstance().getAccount(mIdentifier)
            if (account != null && account.isLogin(mIdentifier, "im_cc")) {
                return true
            } else {
                MessageLog.e("IPageProxy", " APP login is false And isLoginRequired page is finish")
                // reLogin either starts login or finishes the page; returning false keeps reInit
                // from calling onReady.
                reLogin()
                return false
            }
        }
        return true
    }

    /**
     * 是否页面一开始就加载
     */
    open fun isOnCreateOnLoad(): Boolean {
        return false
    }

    /**
     * 是否需要登陆
     */
    open fun isLoginRequired(): Boolean {
        return false
    }

    private class InitLoginEventListener(pageProxy: PageProxy) : EventListener {
        val pageProxy: PageProxy
        override fun onEvent(event: Event<*>) {
            // Events may arrive on any thread; handling is done on the main thread, directly when
            // already there, otherwise posted through UIHandler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                pageProxy.dealOnInitEvent(pageProxy, event)
            } else {
                UIHandler.post(object : BaseRunnable() {
                    override fun execute() {
                        pageProxy.dealOnInitEvent(pageProxy, event)
                    }
                })
            }
        }

        init {
            this.pageProxy = pageProxy
        }
    }

    private fun refreshUserInfo() {
        // With no user id in the bundle or URI, this yields the default identifier and an empty
        // user id.
        val userInfo = ParseUtil.getUserInfo(getBundle(), getUri())
        refreshUserInfo(userInfo.identifier, userInfo.userId)
    }

    override fun refreshUserInfo(identifier: String, userId: String) {
        mIdentifier = identifier
        mSelfUserId = userId
    }

    /**
     * 观察登陆状态
     *
     * @param isForceObserver
     */
    private fun observerLoginStatus(isForceObserver: Boolean) {
        val loginListener = GlobalContainer.getInstance().get(ILoginListener::class.java)
        // A true isForceObserver registers the listener even for pages that need no login.
        if ((isLoginRequired() || isForceObserver) && loginListener != null) {
            loginListener.addEventListener(mInitLoginEventListener)
        }
    }

    /**
     * 取消观察登陆状态
     */
    private fun unObserverLoginStatus() {
        // Removes the listener from both the login and init listeners, and only when both are
        // present in GlobalContainer.
        if (GlobalContainer.getInstance().get(ILoginListener::class.java) != null &&
            GlobalContainer.getInstance().get(IInitListener::class.java) != null) {
            GlobalContainer.getInstance().get(ILoginListener::class.java)!!.removeEventListener(mInitLoginEventListener)
            GlobalContainer.getInstance().get(IInitListener::class.java)!!.removeEventListener(mInitLoginEventListener)
        }
    }

    private fun dealOnInitEvent(self: PageProxy, event: Event<*>?) {
        if (event != null) {
            MessageLog.e("IPageProxy", " MessageBaseActivity  onEvent   " + event.type)
            when (event.type) {
                "00007" -> {
                    // Sets the cancel flag, then finishes the page on the main thread only if it
                    // requires login.
                    self.mIsLoginCancel.set(true)
                    UIHandler.post(object : Runnable {
                        override fun run() {
                            if (self.isLoginRequired()) {
                                self.finish()
                            }
                        }
                    })
                }
                "10002" -> {
                    // Sets the cancel flag and reruns the check, so a logged-out, initialized page
                    // finishes rather than prompting login again.
                    self.mIsLoginCancel.set(true)
                    UIHandler.post(object : Runnable {
                        override fun run() {
                            self.checkTaoInitAndLogin()
                        }
                    })
                }
            }
        }
    }
}
