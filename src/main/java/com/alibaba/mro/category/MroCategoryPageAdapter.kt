/*
 * Reuses the base category pager but returns the same fixed title for every position, whatever the
 * index.
 */
package com.alibaba.mro.category

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alibaba.wireless.category.tab.CategoryPageAdapter

class MroCategoryPageAdapter(fm: FragmentManager?, parentFragment: Fragment?) : CategoryPageAdapter(fm, parentFragment) {

    override fun getPageTitle(position: Int): CharSequence {
        // 只有一个tab，标题固定
        return "全部类目"
    }
}
