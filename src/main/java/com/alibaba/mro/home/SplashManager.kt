/*
 * Shows a splash overlay on the activity's decor view with a once-per-second countdown, then
 * closes it when the countdown completes or the skip control is clicked. showSplash asks
 * createSplashView to attach the view. If that fails, it ends the splash at once. Both ways out go
 * through overSplash, which cancels the shared timer subscription, calls downloadDynamicSplash,
 * and then lets removeSplash hide and release the view and set isSplashEnd. Because the Disposable
 * is kept in a field, a skip click stops the countdown's pending completion.
 */
package com.alibaba.mro.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.alibaba.mro.util.SplashUtil
import com.alibaba.wireless.view.ViewCacheManager
import com.taobao.monitor.impl.data.GlobalStats
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashManager {

    private var mDisposable: Disposable? = null

    private var mSplashView: SplashFragment? = null

    /**
     * Becomes true only inside removeSplash. That includes the path where no view was shown, so
     * callers can poll it after any showSplash call.
     */
    var isSplashEnd: Boolean = false
        private set

    init {
        isSplashEnd = false
    }

    /**
     * 展示启动页
     *
     * @param activity 宿主
     * @param delayTime 自动关闭剩余时间
     */
    fun showSplash(activity: Activity, delayTime: Long) {
        // Runs only on first install, before any view is created.
        if (GlobalStats.isFirstInstall) {
            SplashUtil.getSplashVideoPath(activity)
        }
        if (createSplashView(activity)) {
            mSplashView?.setOverClick(View.OnClickListener { overSplash(activity) })
            // Integer division truncates. For example, delayTime 3500 gives menuTime 3, so take(4)
            // lets ticks 0..3 through and map turns them into 3, 2, 1, 0. Any delay under 1000
            // gives 0, which emits one tick and completes immediately.
            val menuTime = delayTime / 1000
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(menuTime + 1)
                .map { aLong -> menuTime - aLong }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so overSplash can dispose the timer on a skip click. After disposal
                        // onComplete no longer fires, so the splash is not closed a second time by
                        // the countdown.
                        mDisposable = d
                    }

                    override fun onNext(aLong: Any) {
                        mSplashView?.setOverText("跳过: " + (aLong as Number).toLong())
                    }

                    override fun onError(e: Throwable) {

                    }

                    // Fires after the tick showing 0 and closes the splash.
                    override fun onComplete() {
                        overSplash(activity)
                    }
                })
        } else {
            overSplash(activity)
        }
    }

    /**
     * Disposing first stops the interval before the view is torn down.
     */
    private fun overSplash(activity: Activity?) {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
        SplashFragment.downloadDynamicSplash()
        removeSplash(activity)
    }

    /**
     * The null check makes a repeated call only set the flag again.
     */
    private fun removeSplash(activity: Activity?) {
        if (mSplashView != null) {
            removeSplashView(activity)
            mSplashView!!.release()
            mSplashView = null
        }
        isSplashEnd = true
    }

    /**
     * Returns true only when the view was added to a ViewGroup decor view. It returns false for a
     * null or finishing activity, when SplashUtil reports no ad, or when the decor view is not a
     * ViewGroup. A cached SplashFragment from ViewCacheManager is reused before a new one is
     * built.
     */
    private fun createSplashView(activity: Activity?): Boolean {
        if (activity == null || activity.isFinishing) {
            return false
        }

        // 没有广告就直接进入
        if (!SplashUtil.hasSplashAd()) {
            return false
        }

        if (mSplashView == null) {
            val view = ViewCacheManager.getInstance().getView(SplashFragment::class.java)
            if (view == null) {
                mSplashView = SplashFragment(activity)
            } else {
                mSplashView = view as SplashFragment
            }
        }

        val window = activity.window
        val decorView = window.decorView
        if (decorView is ViewGroup) {
            decorView.addView(mSplashView)
            return true
        }

        return false
    }

    /**
     * Makes the view INVISIBLE instead of detaching it from the decor view. It is skipped for a
     * null or finishing activity, while removeSplash still calls release.
     */
    private fun removeSplashView(activity: Activity?) {
        if (activity == null || activity.isFinishing) {
            return
        }

        if (mSplashView != null) {
            mSplashView!!.visibility = View.INVISIBLE
        }
    }

    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2
    }
}
