/*
 * Makes each search tab host a MroSearchResultListFragment whose parentFrag is the tab's root
 * fragment; the url overload ignores its argument and builds the same fragment, so both overloads
 * return equivalent instances.
 */
package com.alibaba.mro.search.resultv2.tab

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.mro.search.resultv2.fragment.MroSearchResultListFragment
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment
import com.alibaba.wireless.search.aksearch.resultpage.component.tab.SearchTabComponent

class MroSearchTabComponent(context: Context?) : SearchTabComponent(context) {
    override fun getCybertronFragment(): CyberDataTrackFragment {
        return MroSearchResultListFragment.newInstance(mContext).apply {
            parentFrag = mRootFragment
        }
    }

    override fun getCybertronFragment(url: String?): Fragment {
        return MroSearchResultListFragment.newInstance(mContext).apply {
            parentFrag = mRootFragment
        }
    }

}
