/*
 * Navigation interceptor that takes any URI carrying a selectedType query parameter and sends it
 * to the home action in this app's package. The original URI and selectedType go along as extras.
 */
package com.alibaba.mro.init.nav

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.wireless.nav.Interceptor

class CategoryInterceptor : Interceptor {
    override fun intercept(context: Context?, uri: Uri?, from: Intent?): Boolean {
        // With a null uri or no selectedType, it returns false and starts nothing.
        val selectedType = uri?.getQueryParameter("selectedType") ?: return false
        val intent = Intent(from).apply {
            action = "com.alibaba.mro.home"
            setPackage(context?.packageName)
            putExtra("uri", uri)
            putExtra("selectedType", selectedType)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(intent)
        return true
    }

    override fun setConfig(json: String?) {}

    override fun getKey(): String = "category_interceptor"
}
