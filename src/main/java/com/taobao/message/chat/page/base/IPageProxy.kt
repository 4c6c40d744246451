package com.taobao.message.chat.page.base

import android.net.Uri
import android.os.Bundle

/**
 * A message page's lifecycle as PageProxy follows it, and what PageProxy needs from the page: its
 * arguments, and a way to close it.
 */
interface IPageProxy {
    fun onCreate()

    fun onReady()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onWindowFocusChanged(hasFocus: Boolean)

    fun reInit()

    fun reLogin()

    fun refreshUserInfo(identifier: String, userId: String)

    fun getBundle(): Bundle?

    fun getUri(): Uri?

    fun finish()

    fun isFinishing(): Boolean
}
