/*
 * Navigation interceptor that matches URIs against a fixed list of home-page URLs, compared
 * without their scheme by NTool. Matches are redirected to the home action in this app's package,
 * with the original URI and a tag_skip extra.
 */
package com.alibaba.mro.init.nav

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.util.NTool

class HomeInterceptor : Interceptor {

    private val mHomeUrl = arrayListOf(
            "http://home.m.shop.example/index.htm",
            "http://home.m.marketplace.example/index.htm",
            "http://m.marketplace.example",
            "http://m.marketplace.example/index.html"
    )

    override fun intercept(context: Context?, uri: Uri?, from: Intent?): Boolean {
        if (uri != null && isHomeUri(uri)) {
            val queryParameter: String? = uri.getQueryParameter("tag_skip");
            // A missing or empty tag_skip falls back to tag_skip_home: a bare home URL gets
            // tag_skip_home, while ?tag_skip=x passes x through.
            val skip = if (TextUtils.isEmpty(queryParameter)) "tag_skip_home" else queryParameter
            val intent = Intent(from)
            intent.setAction("com.alibaba.mro.home")
            intent.setPackage(context?.getPackageName());
            intent.putExtra("uri", uri);
            intent.putExtra("tag_skip", skip);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent);
            return true;
        }
        return false;
    }

    private fun isHomeUri(uri: Uri?): Boolean {
        var isHome = false;
        mHomeUrl.forEach {
            if (NTool.compareUrlWithOutSchema(uri.toString(), it)) {
                isHome = true;
                // return@forEach only ends the current lambda call, so the remaining URLs are
                // still compared; the result holds because isHome is never reset to false.
                return@forEach;
            }
        }

        return isHome;
    }

    override fun getKey(): String = "home_interceptor"

    override fun setConfig(json: String?) {}
}
