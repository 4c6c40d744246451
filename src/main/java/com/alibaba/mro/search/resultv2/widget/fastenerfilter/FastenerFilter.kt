/*
 * A horizontal strip of filter chips for the search result page. Chips come from setData and are
 * shown by FastenerFilterTitleAdapter in a RecyclerView. Tapping a leaf chip toggles it and posts
 * a FilterEvent of quick filter ids through EventBus. Tapping a chip with children opens one of
 * two FastenerFilterPopupWindow instances, whose confirm callback posts the id pairs built by
 * getAllSelect. A MoreModel chip, or pulling the strip far enough past its end, opens the Flutter
 * search filter page through Nav, limited to once per second.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.event.FilterEvent
import com.alibaba.mro.search.resultv2.model.CategoryProperty
import com.alibaba.mro.search.resultv2.model.CategoryPropertyValue
import com.alibaba.mro.search.resultv2.model.MoreModel
import com.alibaba.mro.search.resultv2.widget.categoryselector.CategoryManager
import com.alibaba.mro.search.resultv2.widget.categoryselector.dto.ComponentTrackInfo
import com.alibaba.mro.search.resultv2.widget.overscroll.IOverScrollDecor
import com.alibaba.mro.search.resultv2.widget.overscroll.OverScrollDecoratorHelper
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.ut.UTLog

import de.greenrobot.event.EventBus

class FastenerFilter : FrameLayout {

    /**
     * Zero means the page has never been opened by over-scroll, which isCanOpen treats as always
     * allowed.
     */
    private var startTime: Long = 0//上次开flutter时间 用于做跳页频率控制
    private val timeSpacing = 1000L
    private var trackInfo: ComponentTrackInfo? = null
    var fastenerFilterTitleRv: RecyclerView? = null
    var adapter: FastenerFilterTitleAdapter? = null
    private var mHorizOverScrollEffect: IOverScrollDecor? = null
    var popupWindow: FastenerFilterPopupWindow? = null
    var headerPopupWindow: FastenerFilterPopupWindow? = null
    /**
     * The config-taking constructor replaces this default before init runs, so the adapter and
     * both popups are built with the caller's config.
     */
    private var filterManager: FilterConfig = FilterConfig.FilterConfigBuilder().build()

    constructor(context: Context) : super(context,null){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init()
    }

    constructor(context: Context,filterConfig: FilterConfig):super(context,null){
        filterManager = filterConfig
        init()
    }

    private fun init(){
        // Views are inflated and looked up first because initRv attaches to the RecyclerView and
        // the popups are anchored to it.
        LayoutInflater.from(context).inflate(R.layout.fastener_filter, this, true)
        fastenerFilterTitleRv = findViewById<View>(R.id.fastener_filter_title_rv) as RecyclerView
        initRv()
        initPop()
        initHeaderPop()
    }

    private fun initRv() {
        val list = ArrayList<Any>()
        // The click handler dispatches on the view's tag; any other tag type is ignored.
        adapter = FastenerFilterTitleAdapter(list, View.OnClickListener { it ->
            if (it.tag is CategoryProperty) {
                val property = it.tag as CategoryProperty
                val filterModel = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().tabCode)
                val propertyName = property.propertyName
                val map = HashMap<String,String>()
                // Copies the click args from the current track info, if present, as strings and
                // then adds the chip name, keyword and PV flag.
                trackInfo?.uiTrackInfo?.getJSONObject("click")?.getJSONObject("args")?.let {
                    for (entry in it.entries) {
                        map[entry.key] = entry.value.toString()
                    }
                }
                map["name"] = propertyName ?: ""
                map["se_keyword"] = filterModel.keywords
                map["isPV"] = "true"
                // A chip with children is only marked selected here; its values are picked in the
                // popup and posted on confirm. A leaf chip flips its own state and posts the
                // adapter's selected ids at once.
                if (property.haveChild()){
                    property.isSelect = true
                    adapter?.notifyDataSetChanged()
                    showPop(property)
                }else{
                    property.isSelect = !property.isSelect
                    map["selected"] = property.isSelect.toString()
                    adapter?.notifyDataSetChanged()
                    adapter?.getSelectedIds()?.let {selectIds ->
                        val filterEvent = FilterEvent()
                        filterEvent.setQuickFiltIds(selectIds)
                        EventBus.getDefault().post(filterEvent)
                    }
                }
                UTLog.pageButtonClickExt("SNfilter", map)
            }else if (it.tag is MoreModel){
                toFilter()
            }
        }, filterManager)
        fastenerFilterTitleRv?.adapter = adapter
        val layoutManager = LinearLayoutManager(context).also {
            it.orientation =RecyclerView.HORIZONTAL
        }
        fastenerFilterTitleRv?.layoutManager = layoutManager
        adapter?.notifyDataSetChanged()
        // 1: 横向回弹
        mHorizOverScrollEffect = OverScrollDecoratorHelper.setUpOverScroll(fastenerFilterTitleRv,1)
        mHorizOverScrollEffect?.setOverScrollUpdateListener {
                decor,state,offset ->
            // 右侧拉出足够距离时打开筛选页
            if (offset < -150 && state == 3 && isCanOpen()){
                startTime = System.currentTimeMillis()
                toFilter()
            }
        }
    }

    private fun toFilter(){
        var hashCode = context.hashCode()
        // For a PageContext, the hash of its base context is used, so the channel identifier comes
        // from the wrapped context rather than the wrapper.
        if (context is PageContext){
            hashCode = (context as PageContext).baseContext.hashCode()
        }
        Nav.from(context).to(Uri.parse("https://flutter.m.1688.com?un_flutter=true&transparent=true&flutter_path=searchFilter&channelIdentifier=$hashCode"))
    }

    /**
     * The empty CategoryProperty is only a placeholder; showPop supplies the real property through
     * setData each time the popup opens.
     */
    private fun initPop(propertyValue: CategoryProperty = CategoryProperty()){
        // Item views in the popup must carry a CategoryPropertyValue tag, because the cast is
        // unchecked. Of the three callbacks, the first and third only refresh the chips, while the
        // second posts the combined selection as a FilterEvent.
        popupWindow = FastenerFilterPopupWindow(context,propertyValue,View.OnClickListener { v -> popupWindow?.let { it.itemSelect(v?.tag as CategoryPropertyValue) } },
            {
                adapter?.notifyDataSetChanged()
            },{
                val filterEvent = FilterEvent()
                filterEvent.setQuickFeaturePair(getAllSelect())
                EventBus.getDefault().post(filterEvent)
                adapter?.notifyDataSetChanged()
            },{
                adapter?.notifyDataSetChanged()
            },false,filterManager)
    }

    private fun initHeaderPop(propertyValue: CategoryProperty = CategoryProperty()){
        // Same wiring as initPop. The true flag builds the variant used for properties that have a
        // header.
        headerPopupWindow = FastenerFilterPopupWindow(context,propertyValue,View.OnClickListener { v -> headerPopupWindow?.let { it.itemSelect(v?.tag as CategoryPropertyValue) } },
            {
                adapter?.notifyDataSetChanged()
            },{
                val filterEvent = FilterEvent()
                filterEvent.setQuickFeaturePair(getAllSelect())
                EventBus.getDefault().post(filterEvent)
                adapter?.notifyDataSetChanged()
            },{
                adapter?.notifyDataSetChanged()
            },true,filterManager)
    }

    private fun showPop(propertyValue: CategoryProperty){
        // haveHeader picks the header popup. A property with no values opens nothing, even though
        // the click handler has already marked it selected.
        if (propertyValue.haveHeader()){
            if (propertyValue.values.isNotEmpty()){
                headerPopupWindow?.showAsDropDown(fastenerFilterTitleRv)
                headerPopupWindow?.setData(propertyValue)
            }
        }else{
            if (propertyValue.values.isNotEmpty()) {
                popupWindow?.showAsDropDown(fastenerFilterTitleRv)
                popupWindow?.setData(propertyValue)
            }
        }
    }

    fun setData(filterArr: ArrayList<Any>,trackInfo: ComponentTrackInfo?){
        // The adapter is reset before scanning so the scroll position matches the new list order.
        adapter?.resetData(filterArr)
        for ((index,value) in filterArr.withIndex()) {
            // The remembered property id is cleared after its first match, so it restores the
            // scroll position once. The null check then stops later items from matching.
            if (value is CategoryProperty && CategoryManager.lastSelectedPropertyId != null && CategoryManager.lastSelectedPropertyId.equals(value.propertyId)){
                fastenerFilterTitleRv?.scrollToPosition(index )
                CategoryManager.lastSelectedPropertyId = null
            }
        }
        this.trackInfo = trackInfo
        popupWindow?.setTrackInfo(trackInfo)
        headerPopupWindow?.setTrackInfo(trackInfo)
    }

    /**
     * Builds "propertyId:valueId,valueId;" for each chip with selected values, in the selectValues
     * key order. For example, p1 with v1 and v2, plus p2 with nothing, gives "p1:v1,v2;". It
     * returns an empty string when nothing is selected or the adapter is null.
     */
    private fun getAllSelect(): String{
        var selectStr = ""
        adapter?.data?.let {
            for (property in it) {
                if (property is CategoryProperty) {
                    var selectValue: String? = ""
                    if (property.selectValues.size > 0) {
                        var isFirst = true
                        for (select in property.selectValues.keys) {
                            if (property.selectValues[select] is CategoryPropertyValue) {
                                // The comma goes before each value except the first, so there is
                                // no trailing comma inside a group.
                                selectValue += if (isFirst) "" else ","
                                selectValue += (property.selectValues[select] as CategoryPropertyValue).valueId
                                isFirst = false
                            }
                        }
                    }
                    if (TextUtils.isEmpty(selectValue)) {
                        continue
                    }
                    selectStr += property.propertyId+":" + selectValue + ";"
                }
            }
        }
        return selectStr
    }

    private fun isCanOpen():Boolean {
        // Allows opening only when more than timeSpacing has passed. With startTime 5000, a call
        // at 6000 gives 0 and is refused, while 6001 is allowed.
        if (startTime == 0L || System.currentTimeMillis() - (startTime + timeSpacing) > 0L){
            return true
        }
        return false
    }

    /**
     * Collects a FilterConfig and passes it to the config-taking constructor, so the view is built
     * with it from the start.
     */
    class FastenerFilterBuilder{
        private var filterConfig: FilterConfig = FilterConfig.FilterConfigBuilder().build()

        fun build(context: Context): FastenerFilter{
            return FastenerFilter(context,filterConfig)
        }

        fun setFilterConfig(filterConfig: FilterConfig) : FastenerFilterBuilder{
            this.filterConfig = filterConfig
            return this
        }
    }

    /**
     * Pushes a new config to the adapter and the plain popup without replacing the stored
     * filterManager field.
     */
    fun setFilterConfig(filterConfig: FilterConfig){
        this.adapter?.setFilterConfig(filterConfig)
        this.popupWindow?.setFilterConfig(filterConfig)
    }

    fun getFilterManager(): FilterConfig{
        return filterManager
    }

    /**
     * Only replaces the stored field. The adapter and popups keep the config they were built with
     * unless setFilterConfig is also called.
     */
    fun setFilterManager(filterConfig: FilterConfig){
        this.filterManager = filterConfig
    }
}
