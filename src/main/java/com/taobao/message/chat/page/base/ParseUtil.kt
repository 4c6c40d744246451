/*
 * Resolves the user id and identifier for a page. A non-empty userId in the bundle wins, then a
 * non-empty userId query parameter in the URI, otherwise the default identifier from
 * TaoIdentifierProvider. getIdentifier returns only the identifier, while getUserInfo pairs it
 * with the user id it came from.
 */
package com.taobao.message.chat.page.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.taobao.message.kit.util.MessageLog
import com.taobao.message.launcher.TaoIdentifierProvider

object ParseUtil {
    /**
     * 获取 identifier 的方法
     */
    @JvmStatic
    fun getIdentifier(bundle: Bundle?, uri: Uri?): String? {
        val startTime = System.currentTimeMillis()
        // Any throwable while reading is logged and falls through to the default identifier.
        try {
            if (bundle != null) {
                val selfUserId = bundle.getString("userId")
                if (!TextUtils.isEmpty(selfUserId)) {
                    return TaoIdentifierProvider.getIdentifier(selfUserId)
                }
            }
            if (uri != null) {
                val selfUserId = uri.getQueryParameter("userId")
                if (!TextUtils.isEmpty(selfUserId)) {
                    return TaoIdentifierProvider.getIdentifier(selfUserId)
                }
            }
        } catch (e: Throwable) {
            MessageLog.e("selfUserId", e.toString())
        }
        // Both log lines and the elapsed time are written only on the fallback path.
        MessageLog.e("selfUserId", "KEY_SELF_USERID is empty !!!")
        MessageLog.e("selfUserId", " use time is " + (System.currentTimeMillis() - startTime))
        return TaoIdentifierProvider.getIdentifier()
    }

    /**
     *  获取 userInfo 的方法
     *
     */
    @JvmStatic
    fun getUserInfo(bundle: Bundle?, uri: Uri?): UserInfo {
        val startTime = System.currentTimeMillis()
        try {
            if (bundle != null) {
                val selfUserId = bundle.getString("userId")
                if (!TextUtils.isEmpty(selfUserId)) {
                    val identifier: String = TaoIdentifierProvider.getIdentifier(selfUserId)
                    // The non-null assertion holds because TextUtils.isEmpty returns true for
                    // null.
                    return UserInfo(identifier, selfUserId!!)
                }
            }
            if (uri != null) {
                val selfUserId = uri.getQueryParameter("userId")
                if (!TextUtils.isEmpty(selfUserId)) {
                    val identifier: String = TaoIdentifierProvider.getIdentifier(selfUserId)
                    return UserInfo(identifier, selfUserId!!)
                }
            }
        } catch (e: Throwable) {
            MessageLog.e("selfUserId", e.toString())
        }
        MessageLog.e("selfUserId", "KEY_SELF_USERID is empty !!!")
        MessageLog.e("selfUserId", " use time is " + (System.currentTimeMillis() - startTime))
        val identifier: String = TaoIdentifierProvider.getIdentifier()
        // An empty user id marks the fallback case.
        return UserInfo(identifier, "")
    }
}
