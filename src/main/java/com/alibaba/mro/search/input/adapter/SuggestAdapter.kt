/*
 * Suggestion-list adapter that reuses the shared search suggestion adapter and view holder, except
 * that each bound row hides its count text view.
 */
package com.alibaba.mro.search.input.adapter

import android.content.Context
import android.view.View

import com.alibaba.mro.search.input.request.suggest.SuggestModel
import com.alibaba.wireless.search.v5search.adapter.SearchSugAdapter
import com.alibaba.wireless.search.v5search.model.SearchSubModel
import com.alibaba.wireless.search.v5search.viewholder.SearchSugViewHolder

class SuggestAdapter : SearchSugAdapter {
    constructor(context: Context, sugModels: List<SuggestModel>) : super(context, sugModels)

    override fun createViewHolder(rootView: View?): SearchSugViewHolder {
        return object : SearchSugViewHolder(rootView) {
            override fun setSugModel(searchSubModel: SearchSubModel?) {
                super.setSugModel(searchSubModel)
                // This runs after the base binding, so every row ends up with the count hidden
                // whatever visibility the base binding set.
                mCountTv.visibility = View.GONE
            }
        }
    }
}
