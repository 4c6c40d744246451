/*
 * Binds each TabData to a single tab layout with its title, a tap listener, and a text size taken
 * from tabConfig. The tab's item is stored as the text view's tag, so the shared click listener
 * can tell which tab was tapped. A sort icon is shown only for the "price" tab. The color and icon
 * for the selected tab depend on the sort direction held by the FilterManager singleton for its
 * current tab code, not on the TabData itself. Because tabConfig is a public var, replacing it
 * changes only rows bound afterwards.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto.TabData
import com.alibaba.mro.search.resultv2.widget.normaladapter.MroBaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.MroViewHolder
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.taobao.android.dinamic.property.ScreenTool

import java.util.ArrayList

class TabsAdapter(private var onclickListener: View.OnClickListener,
                  data: ArrayList<TabData> = arrayListOf<TabData>(),
                  var tabConfig:TabConfig)
    : MroBaseNormalAdapter<TabData>(data) {
    override fun bindViewHolder(holder: MroViewHolder, item: TabData, position: Int) {
        // The size is already in pixels
        holder.setText(R.id.item_tab_tv,item.title)
            .setClickListener(R.id.item_tab_tv,onclickListener)
            .setTag(R.id.item_tab_tv,item)
            .getView<TextView>(R.id.item_tab_tv)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(
            getContext(),
            tabConfig.titleTextSize,
            14
        ).toFloat())

        // Only the exact sortType "price" shows the icon; every other tab hides it through
        // inVisible.
        if (item.sortType == "price") {
            holder.visible(R.id.item_tab_iv)
        } else {
            holder.inVisible(R.id.item_tab_iv)
        }

        if (item.selected) {
            // The direction comes from global filter state. When descendOrder is true the selected
            // tab shows desSelectIconImage; when it is false it shows ascSelectIconImage. Either
            // way it uses selectedTitleColor.
            val currentTabCode = FilterManager.getInstance().getTabCode()
            if (FilterManager.getInstance().getFilterModel(currentTabCode).descendOrder) {
                holder.setTextColor(R.id.item_tab_tv, tabConfig.selectedTitleColor)
                    .setImage(R.id.item_tab_iv, tabConfig.desSelectIconImage)
            } else {
                holder.setTextColor(R.id.item_tab_tv, tabConfig.selectedTitleColor)
                    .setImage(R.id.item_tab_iv, tabConfig.ascSelectIconImage)
            }
        } else {
            // Unselected tabs get the plain color and the unselected sort icon.
            holder.setTextColor(R.id.item_tab_tv, tabConfig.titleColor)
                .setImage(R.id.item_tab_iv, tabConfig.desIconImage)
        }
    }

    /**
     * Every position uses the same layout, so no view type override is needed.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_tab
    }
}
