/*
 * Customizes the search tab bar for MRO: it uses MroSearchResultListFragment as the result list,
 * shows at most four filters through MroSearchFilterItemAdapter, and supplies its own drawables
 * for the filter and price-sort icons.
 */
package com.alibaba.mro.search.result.tab

import android.content.Context
import com.alibaba.mro.R
import com.alibaba.mro.search.result.adapter.MroSearchFilterItemAdapter
import com.alibaba.mro.search.result.fragment.MroSearchResultListFragment
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment
import com.alibaba.wireless.search.dynamic.component.tab.SearchFilterPOJO
import com.alibaba.wireless.search.dynamic.component.tab.SearchTabBarComponent
import com.alibaba.wireless.search.dynamic.component.tab.adapter.SearchFilterItemAdapter

class MroSearchTabComponent(context: Context?) : SearchTabBarComponent(context) {

  override fun getCybertronFragment(): CyberDataTrackFragment {
    // Both mParent and its activity must be non-null here, or the !! throws.
    return MroSearchResultListFragment.newInstance(mParent!!.activity!!) as CyberDataTrackFragment
  }

    override fun getFilterAdapter(context: Context, filterPOJOs: MutableList<out SearchFilterPOJO>): SearchFilterItemAdapter {
     // With six filters, items 0 to 3 are shown; subList is a view over filterPOJOs, not a copy.
     val list  = if (filterPOJOs.size > 4) {
             filterPOJOs.subList(0,4)
        } else {
             filterPOJOs
        }

    return MroSearchFilterItemAdapter(context, list)
  }

  /**
   * Each icon override returns a drawable resource id from this module's R.
   */
  override fun filterNormalIcon(): Int {
    return R.drawable.mro_search_filter_icon_normal
  }

  override fun filterSelectIcon(): Int {
    return R.drawable.mro_search_filter_icon_selected
  }

  override fun priceUpIcon(): Int {
    return R.drawable.mro_search_price_up
  }

  override fun priceDownIcon(): Int {
    return R.drawable.mro_search_price_down
  }
}
