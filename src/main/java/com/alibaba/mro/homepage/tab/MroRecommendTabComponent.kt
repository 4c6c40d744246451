/*
 * A Cybertron tab component for the recommend page, where every tab loads a MroRecommendFragment
 * inflated from mro_recommend_tab_layout. Each tab's colors, subtitle and icon-or-text choice come
 * from the CTTabDO at its position, chosen by selected state. On data change it hides the
 * selection indicator, sets the tab bar to 50dp and sizes the pager to what remains of the parent
 * height. Showing a tab sends its title and url as a "mroRecommendTabClick" tracking event.
 */
package com.alibaba.mro.homepage.tab

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.mro.R
import com.alibaba.mro.homepage.MroRecommendFragment
import com.alibaba.wireless.cybertron.bundle.CybertronFragment
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent
import com.alibaba.wireless.cybertron.model.CTTabDO
import com.alibaba.wireless.cybertron.model.CTTabListDO
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil

import java.util.HashMap

class MroRecommendTabComponent(context: Context) :
    CTTabBaseComponent<MroRecommendTabListDO>(context){
    /**
     * Zero, so it takes nothing off the pager height.
     */
    private val searchBarHeight = DisplayUtil.dipToPixel(0f)
    private val tabBarHeight = DisplayUtil.dipToPixel(50f)
    /**
     * Never assigned in this class, so it subtracts 0.
     */
    private var statusbarHeight = 0
    /**
     * 类型映射定义
     */
    override fun getTransferClass(): Class<MroRecommendTabListDO> {
        return MroRecommendTabListDO::class.java
    }

    override fun onTabStateChange(position: Int, show: Boolean) {
        super.onTabStateChange(position, show)
        if (show) {
            // position must be a valid index into tabs, and mData must be a CTTabListDO.
            val tab = (mData as CTTabListDO).tabs[position] as CTTabDO
            val args = HashMap<String, String>()
            args["title"] = tab.title
            args["url"] = tab.url
            DataTrack.getInstance().viewClick("", "mroRecommendTabClick", args)
        }
    }

    override fun onDataChange() {
        super.onDataChange()
        val contentViewLp: ViewGroup.LayoutParams = mViewPager.getLayoutParams()
        mTabLayout.setSelectedTabIndicatorHeight(0)
        mTabLayout.setTabLayoutHeight(tabBarHeight.toInt())
        // Example: a 1000px parent with a 150px tab bar (50dp at density 3) and zero search and
        // status bars gives a pager height of 850px. With no parent view, the height is left
        // unchanged.
        mParent?.getView()?.let { parentView ->
            contentViewLp.height = parentView.getHeight() - (searchBarHeight.toInt() + tabBarHeight.toInt() + statusbarHeight)
        }
    }

    /**
     *
     * 返回 fragment 容器
     * @return 指定加载的 fragment
     */
    override fun getCybertronFragment(): CybertronFragment {
        return MroRecommendFragment()
    }

    override fun setCustomTabView(v: View?, position: Int, show: Boolean) {
        super.setCustomTabView(v, position, show)

        val tabListDO = mData as CTTabListDO
        val tab = tabListDO.tabs[position] as CTTabDO
        val textColor = if (show) {
            tab.selectedTitleColor
        } else {
            tab.titleColor
        }
        // Uses white when the tab has no color for this state; a non-empty string Color.parseColor
        // can't read makes it throw.
        val textColorFinal = if (TextUtils.isEmpty(textColor)) {
            "#FFFFFF"
        } else {
            textColor
        }
        val subTitle = tab.subTitle
        // The cast needs the tab layout to hold a TextView with id tab_subtitle.
        val subTitleView = v?.findViewById<View>(R.id.tab_subtitle) as TextView
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.visibility = View.VISIBLE
            subTitleView.setText(subTitle)
            subTitleView.setTextColor(Color.parseColor(textColorFinal))
        } else {
            subTitleView.visibility = View.GONE
        }

        //text view
        val textView = v?.findViewById<View>(R.id.tab_text) as TextView
        //icon view
        val iconView = v?.findViewById<View>(R.id.tab_icon) as ImageView
        val iconUrl = getIconUrlOverride(show, tab)
        // A tab shows either its icon or its title text, never both; any non-empty icon value
        // hides the text.
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.visibility = View.GONE
            textView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.VISIBLE
            textView.visibility = View.GONE
        }
    }

    override fun getTabResID(): Int {
        return R.layout.mro_recommend_tab_layout
    }

    /**
     * 优先用图片地址，没有的话用 icon（按选中状态取对应字段）
     *
     */
    private fun getIconUrlOverride(show: Boolean, tabDO: CTTabDO): String? {
        val icon = if (show) {
            tabDO.iconSelected
        } else {
            tabDO.icon
        }

        val iconUrl = if (show) {
            tabDO.selectedIconImageUrl
        } else {
            tabDO.iconImageUrl
        }

        // Example: a selected tab with an empty selectedIconImageUrl and an iconSelected of "a"
        // returns "a"; if both are empty, the icon field's value is returned as is.
        return if (TextUtils.isEmpty(iconUrl)) {
            icon
        } else iconUrl

    }
}
