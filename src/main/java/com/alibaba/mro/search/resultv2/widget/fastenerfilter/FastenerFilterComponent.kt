/*
 * Builds a search-result header that combines a row of sort tabs with an optional strip of
 * fastener property filters. createView inflates an empty root. Each bindData clears that root and
 * adds a tabs view when the DTO has tabs, then a filter view when it has snResult entries, and
 * then logs an exposure event. The current tab code in the FilterManager singleton scopes all
 * sort, filter and layout state. Tab clicks and the layout switch write through that singleton,
 * and the layout switch also announces the change on EventBus, rather than redrawing here.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.model.CategoryProperty
import com.alibaba.mro.search.resultv2.model.CategoryPropertyValue
import com.alibaba.mro.search.resultv2.model.MoreModel
import com.alibaba.mro.search.resultv2.widget.categoryselector.CategoryManager
import com.alibaba.mro.search.resultv2.widget.categoryselector.dto.ComponentTrackInfo
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto.FastenerFilterComponentDto
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto.TabData
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.search.aksearch.resultpage.LayoutStatusManager
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent
import com.alibaba.wireless.ut.UTLog

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.HashMap

class FastenerFilterComponent(context: Context) : RocUIComponent<FastenerFilterComponentDto>(context) {

    private val defaultImg = "https://img.cdn.example/tfs/TB1KaGz04z1gK0jSZSgXXavwpXa-120-120.png"
    /**
     * Container that bindData refills. Rows are added only when it is a LinearLayout.
     */
    private lateinit var root: View
    private var mFilterContainer: RecyclerView? = null
    /**
     * Settings passed to TabsAdapter. They are rebuilt on each bind that brings tabs, unless the
     * list is empty and a config already exists.
     */
    private lateinit var tabConfig: TabConfig
    private var mLayoutSwitchIcon: ImageView? = null
    private var mFilterIcon: ImageView? = null
    private var mFilterView: View? = null
    /**
     * Either "list" or "staggered" once toggled. It may start null if the status manager has
     * nothing stored for the tab.
     */
    private var mLayoutType: String? = null
    private var tabsAdapter: TabsAdapter? = null
    /**
     * Cached copy of the price sort direction that FilterManager holds for the current tab. It is
     * refreshed before each price tab click is handled.
     */
    private var priceDescendOrder = false
    /**
     * Persists the chosen layout per tab code, so it outlives this component.
     */
    private var statusManager: LayoutStatusManager? = LayoutStatusManager.getInstance()

    override fun createView(): View {
        // The price sort direction is read here, per tab code, and again on each price tab
        // click.
        priceDescendOrder = FilterManager.getInstance().getDescendOrder(FilterManager.getInstance().tabCode)
        root = LayoutInflater.from(mContext).inflate(R.layout.mro_total_fastener_filter, null, false)
        return root
    }

    override fun getTransferClass(): Class<FastenerFilterComponentDto> {
        return FastenerFilterComponentDto::class.java
    }

    override fun bindData(data: Any?) {
        super.bindData(data)
        // Clearing first keeps repeated binds from stacking duplicate tabs and filter views under
        // the root.
        if (root is ViewGroup) {
            (root as ViewGroup).removeAllViews()
        }

        if (data is FastenerFilterComponentDto) {
            val dto = data
            val tabs = dto.data?.tabs
            if (tabs != null) {
                if (!tabs.isEmpty() || !::tabConfig.isInitialized) {
                    // tabConfig is lateinit and initTabs reads it below, so it is also built when
                    // an empty tab list arrives before any config exists.
                    tabConfig = TabConfig.TabConfigBuilder().build()
                }

                val tabsView = LayoutInflater.from(mContext).inflate(R.layout.mro_tabs_title_view, null, false)
                // The views are looked up again from a fresh inflation on each bind, so the click
                // listeners and icons always refer to the current tabs view.
                mFilterContainer = tabsView.findViewById<View>(R.id.filter_container) as RecyclerView
                mLayoutSwitchIcon = tabsView.findViewById<View>(R.id.iv_layout_switch) as ImageView
                mFilterIcon = tabsView.findViewById<View>(R.id.iv_filter_icon) as ImageView
                mFilterView = tabsView.findViewById(R.id.ll_filter)
                mLayoutSwitchIcon?.setOnClickListener { this.onClick(it) }
                mFilterView?.setOnClickListener { this.onClick(it) }


                // The tab's layout as last chosen, so a rebind keeps the icon and the next switch.
                mLayoutType = statusManager?.getLayoutStatus(FilterManager.getInstance().tabCode)
                mLayoutSwitchIcon?.setImageResource(getLayoutTypeRes(mLayoutType))
                // This must run after mFilterContainer and the icons are assigned above, because
                // initTabs writes to all of them.
                initTabs(tabs, dto.trackInfo)

                if (root is LinearLayout) {
                    (root as LinearLayout).addView(tabsView)
                }
            }

            val snResult = dto.data?.snResult
            if (snResult != null) {
                val filterConfig = FilterConfig.FilterConfigBuilder().build()

                val builder = FastenerFilter.FastenerFilterBuilder()
                    .setFilterConfig(filterConfig)
                val filter = builder.build(mContext)

                val dataList = ArrayList<Any>()

                // A result with a name becomes a flat property with no children. A nameless result
                // with a title becomes a grouped property holding its children. A result with
                // neither is skipped.
                for (result in snResult) {
                    if (!TextUtils.isEmpty(result.name)) {
                        dataList.add(
                            CategoryProperty.init(
                                "",
                                result.type,
                                result.id,
                                result.name,
                                java.util.ArrayList(),
                                result.selected
                            )
                        )
                    } else {
                        val property = result.title
                        if (property != null) {
                            val list = ArrayList<Any>()
                            val childList = result.children
                            if (childList != null) {
                                var hasImg = true
                                for (children in childList) {
                                    if (TextUtils.isEmpty(children.img)) {
                                        hasImg = false
                                    }
                                    list.add(
                                        CategoryPropertyValue.init(
                                            children.img,
                                            children.id,
                                            children.name,
                                            children.selected
                                        )
                                    )
                                }

                                // Images are shown only when every child has one
                                if (!hasImg) {
                                    for (baseValue in list) {
                                        if (baseValue is CategoryPropertyValue) {
                                            // Example: with three children where one has no img,
                                            // hasImg is false, so the other two also lose their
                                            // imgUrl and the group renders without images.
                                            if (!TextUtils.isEmpty((baseValue as CategoryPropertyValue).imgUrl)) {
                                                (baseValue as CategoryPropertyValue).imgUrl = ""
                                            }
                                        }
                                    }
                                }
                            }

                            val categoryProperty = CategoryProperty.init(
                                property.img,
                                result.type,
                                property.id,
                                property.name,
                                list,
                                property.selected
                            )
                            // Only grouped properties get this call. Flat properties added above
                            // do not.
                            categoryProperty.changeTemporarySelectValues(true)
                            dataList.add(categoryProperty)
                        }
                    }
                }

                // The trailing MoreModel entry is appended only when at least one property was
                // built. An snResult with nothing usable hands an empty list to setData.
                if (dataList.size > 0) {
                    dataList.add(
                        MoreModel.init(
                            "更多筛选",
                            "https://img.cdn.example/tfs/TB1f0iFZND1gK0jSZFsXXbldVXa-26-26.png"
                        )
                    )
                }

                filter.setData(dataList, dto.trackInfo)

                if (root is LinearLayout) {
                    (root as LinearLayout).addView(filter as View)
                }
            }
            val exposeArgs = java.util.HashMap<String, String?>()
            val trackInfo = dto.trackInfo
            if (trackInfo != null) {
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSONObject.toJSON(trackInfo) as JSONObject
                } catch (ignored: Exception) {
                }

                // The keyword comes from the filter model of the current tab and is written before
                // expoArgs. An expoArgs key of the same name therefore overrides it.
                exposeArgs["se_keyword"] = FilterManager.getInstance()
                    ?.getFilterModel(FilterManager.getInstance()?.tabCode)?.keywords

                val expoArgs = trackInfo.expoArgs
                if (expoArgs != null) {
                    for ((key, value) in expoArgs) {
                        exposeArgs[key] = value.toString()
                    }
                }

                // Stored on CategoryManager so that code outside this component can read the
                // request id of the latest bind.
                CategoryManager.requestId = trackInfo.expoArgs?.getString("requestId")
            }

            // Logged on every bind of a FastenerFilterComponentDto. When trackInfo is null, the
            // event carries empty arguments.
            UTLog.viewExpose("Mrosearch_tab_listsearch_tab_list", exposeArgs)
        }
    }

    private fun initTabs(
        tabData: java.util.ArrayList<TabData>,
        trackInfo: ComponentTrackInfo?
    ) {
        // One listener serves every tab, and the tab's TabData is read from the view tag.
        val listener: View.OnClickListener = View.OnClickListener { view ->
            if (view.tag is TabData) {
                val tabCode = FilterManager.getInstance().tabCode
                val tabData = view.tag as TabData
                if ("price" == tabData.sortType) {
                    // The stored direction is sent with this request, and then its negation is
                    // saved for the next click. Example: stored false gives an ascending sort and
                    // saves true. The next click sends true and saves false.
                    priceDescendOrder = FilterManager.getInstance().getDescendOrder(tabCode)
                    FilterManager.getInstance()
                        .updateSearchSortType(tabCode, tabData.sortType, priceDescendOrder)
                    FilterManager.getInstance().updateDescendOrder(tabCode, !priceDescendOrder)
                } else {
                    // Any other sort type always requests the non-descending order and leaves the
                    // saved price direction untouched.
                    FilterManager.getInstance()
                        .updateSearchSortType(tabCode, tabData.sortType, false)
                }

                val paramsMap = HashMap<String, String>()
                paramsMap["sortType"] = tabData.sortType
                paramsMap["tabCode"] = tabCode
                // Click args from the component's track info are merged over sortType and tabCode.
                // A key with the same name therefore replaces those two values.
                val args = trackInfo?.uiTrackInfo?.getJSONObject("click")?.getJSONObject("args")
                if (args != null) {
                    for ((key, value) in args) {
                        paramsMap[key] = value.toString()
                    }
                }
                UTLog.pageButtonClickExt("sortType", paramsMap)
            }
        }

        tabsAdapter = TabsAdapter(listener, tabData, tabConfig)
        // Three tabs per row.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        mFilterContainer?.setLayoutManager(gridLayoutManager)
        mFilterContainer?.setAdapter(tabsAdapter)
        tabsAdapter?.notifyDataSetChanged()

        val tabCode = FilterManager.getInstance().tabCode
        // The icon variant shows whether any filter is currently active for the tab.
        mFilterIcon?.setImageResource(
            if (hasFilterData(tabCode)) R.drawable.search_icon_offer_filter2 else R.drawable.search_icon_offer_filter1
        )
        mLayoutSwitchIcon?.visibility = if (data.data?.canSwitchMultiColumn!!) View.VISIBLE else View.GONE
    }

    /**
     * Handles both the layout switch icon and the filter entry. Other view ids do nothing.
     */
    fun onClick(v: View) {
        if (v.id == R.id.iv_layout_switch) {
            // "list" toggles to "staggered", and any other value, including null, toggles to
            // "list".
            mLayoutType = if ("list" == mLayoutType) {
                "staggered"
            } else {
                "list"
            }
            statusManager?.updateLayoutStatus(FilterManager.getInstance().tabCode, mLayoutType)
            mLayoutSwitchIcon?.setImageResource(getLayoutTypeRes(mLayoutType!!))
            // Listeners are informed through EventBus with the new layout and the tab code, so the
            // result list can redraw itself.
            EventBus.getDefault()
                .post(SwitchLayoutEvent(mLayoutType, FilterManager.getInstance().tabCode))

            UTLog.pageButtonClickExt(
                "search_display_mode_click",
                object : HashMap<String, String>() {
                    init {
                        // "1" for a single-column list, "2" for the staggered grid.
                        put("colunm", if ("list" == mLayoutType) "1" else "2")
                    }
                })
        } else if (v.id == R.id.ll_filter) {
            // The hash of the base context is used when the context is a PageContext. It is passed
            // as channelIdentifier so the opened filter page can be tied to this page.
            var channelIdentifier = mContext.hashCode().toString()
            if (mContext is PageContext) {
                channelIdentifier = (mContext as PageContext).baseContext.hashCode().toString()
            }
            val flutterPath: Uri? = Uri.parse(
                "https://flutter.m.shop.example?un_flutter=true&transparent=true" +
                        "&flutter_path=searchFilter&channelIdentifier=" + channelIdentifier
            )
            Nav.from(mContext).to(flutterPath)
        }

    }

    /**
     * Every value other than "list", including null, maps to the big-image icon.
     */
    private fun getLayoutTypeRes(layoutType: String?): Int {
        return if ("list" == layoutType) R.drawable.search_topbar_icon_liebiao else R.drawable.search_topbar_icon_datu
    }


    /**
     * True when any text filter is set, or when a price bound, filtId or quantityBegin holds a
     * value other than its zero form. Example: priceStart "0.00" with all else empty gives false,
     * while priceStart "5" gives true.
     */
    fun hasFilterData(tabCode: String?): Boolean {
        val filterModel = FilterManager.getInstance().getFilterModel(tabCode)
        return !TextUtils.isEmpty(filterModel.featurePair) ||
                !TextUtils.isEmpty(filterModel.proCategoryFilt) ||
                !TextUtils.isEmpty(filterModel.province) ||
                !TextUtils.isEmpty(filterModel.city) ||
                !TextUtils.isEmpty(filterModel.activityType) ||
                !TextUtils.isEmpty(filterModel.priceEnd) && "0" != filterModel.priceEnd && "0.00" != filterModel.priceEnd ||
                !TextUtils.isEmpty(filterModel.priceStart) && "0" != filterModel.priceStart && "0.00" != filterModel.priceStart ||
                !TextUtils.isEmpty(filterModel.filtId) && "0" != filterModel.filtId ||
                !TextUtils.isEmpty(filterModel.quantityBegin) && "0" != filterModel.quantityBegin
    }
}
