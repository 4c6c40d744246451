/*
 * Handles any keyword that earlier interceptors let through. It opens the search result screen,
 * copying the incoming intent's extras and adding the keyword under three extra names. It then
 * records the keyword in the shared history and asks the input screen to refresh its history view.
 * It always returns true, ending the chain.
 */
package com.alibaba.mro.search.input.interceptor

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alibaba.mro.search.input.MroSearchInputActivity
import com.alibaba.mro.search.input.history.MroSearchHistoryMgr
import com.alibaba.mro.search.resultv2.MroSearchResultActivity

class NormalSearchKeyInterceptor : ISearchKeyInterceptor {

    private val mHistoryMgr: MroSearchHistoryMgr

    init {
        mHistoryMgr = MroSearchHistoryMgr.instance
    }

    override fun intercept(key: String, searchIntent: Intent, context: Context): Boolean {
        var url = SEARCH_URL + "?key=" + key

        val bundle = searchIntent.extras      // 搜索传递参数
        if (null != bundle) {
            val extras = parseQueryString(bundle)
            url = "$url&$extras"
        }

        val intent = Intent(context, MroSearchResultActivity::class.java)
        // The incoming extras are copied first, so the three keyword extras set next overwrite any
        // extras with the same names.
        intent.putExtras(searchIntent)
        intent.putExtra("key", key)
        intent.putExtra("keyword", key)
        intent.putExtra("keywords", key)
        context.startActivity(intent)

        mHistoryMgr.putHistoryKey(key)
        (context as MroSearchInputActivity).updateHistoryView(key)
        return true
    }

    private fun parseQueryString(bundle: Bundle): String {
        var result = ""
        for (key in bundle.keySet()) {
            result = key + "=" + bundle.get(key)
        }
        return result
    }

    companion object {


        private val SEARCH_URL = "http://m.market.example/mro/search/result/index.html"
    }
}
