package com.alibaba.mro.search.input.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.wireless.nav.Navn

class UrlSearchKeyInterceptor : ISearchKeyInterceptor {

    override fun intercept(key: String, searchIntent: Intent, context: Context): Boolean {
        if (key.startsWith(URL_SCHEMA_HTTP) || key.startsWith(URL_SCHEMA_HTTPS)) {
            Navn.from().to(Uri.parse(key))
            return true
        }
        return false
    }

    companion object {
        private val URL_SCHEMA_HTTP = "http://"
        private val URL_SCHEMA_HTTPS = "https://"
    }
}
