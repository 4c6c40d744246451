/*
 * Shows one category property's values in a four-column grid popup, with a reset button and a
 * confirm button. The init block inflates the layout, styles the buttons from FilterConfig, wires
 * the click handlers, sizes the window to the screen width and then builds the list in initRv.
 * Reset clears the values in place and keeps the popup open. Confirm commits the selection,
 * reports a tracked click and closes the popup. Every close goes through the overridden dismiss,
 * which unselects the property and calls the cancel callback. Call setTrackInfo before confirm is
 * tapped so the click args can be copied into the log.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.model.CategoryProperty
import com.alibaba.mro.search.resultv2.model.CategoryPropertyValue
import com.alibaba.mro.search.resultv2.widget.categoryselector.CategoryManager
import com.alibaba.mro.search.resultv2.widget.categoryselector.dto.ComponentTrackInfo
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.search.widget.normaladapter.Divider
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DisplayUtil

class FastenerFilterPopupWindow(context: Context, categoryProperty: CategoryProperty,itemOnClickListener:View.OnClickListener, reSet: () -> Unit, sure:() -> Unit, cancel: () -> Unit,
                                haveHeader: Boolean, filterConfig: FilterConfig
) : PopupWindow(context) {
    private val mContext:Context = context
    private var mCategoryProperty: CategoryProperty=categoryProperty
    private var adapter: PopFastenerFilterAdapter?=null
    private val itemOnClickListener:View.OnClickListener = itemOnClickListener
    /**
     * Set once in init, and the two branches differ only in headerCount(1).
     */
    private val divider: Divider
    private val mCancel:() -> Unit = cancel
    private val filterConfig:FilterConfig
    private var popRecyclerView: RecyclerView? = null
    private var resetTv: TextView? = null
    private var sureTv: TextView? = null
    private var bgView:View? = null
    init {
        if (haveHeader) {
            divider = Divider.Builder().color(Color.parseColor("#f4f4f4")).width(DisplayUtil.dipToPixel(6f)).height(DisplayUtil.dipToPixel(6f)).headerCount(1).build()
        } else {
            divider = Divider.Builder().color(Color.parseColor("#f4f4f4")).width(DisplayUtil.dipToPixel(6f)).height(DisplayUtil.dipToPixel(6f)).build()
        }
        this.filterConfig = filterConfig
        val view = LayoutInflater.from(context).inflate(R.layout.mro_popupwindow_fastener_filter, null)
        popRecyclerView = view.findViewById<View>(R.id.popup_window_fastener_filter_rv) as RecyclerView
        resetTv = view.findViewById<View>(R.id.popup_window_fastener_filter_reset_tv) as TextView
        sureTv = view.findViewById<View>(R.id.popup_window_fastener_filter_sure_tv) as TextView
        bgView = view.findViewById(R.id.popup_window_fastener_filter_bg)
        // Color.parseColor throws IllegalArgumentException if the config strings are not valid
        // color strings.
        resetTv?.setTextColor(Color.parseColor(filterConfig.filterPopResetBtnTxtColor))
        resetTv?.setBackgroundResource(filterConfig.filterPopResetBtnBg)
        sureTv?.setTextColor(Color.parseColor(filterConfig.filterPopSureBtnTxtColor))
        sureTv?.setBackgroundResource(filterConfig.filterPopSureBtnBg)

        // Reset refreshes the grid and calls reSet, but leaves the popup open.
        resetTv?.setOnClickListener{
            mCategoryProperty.resetValues()
            adapter?.notifyDataSetChanged()
            reSet()
        }
        sureTv?.setOnClickListener{
            // The selection is committed and the grid refreshed before sure() runs, so the
            // callback sees the new selectValues; lastSelectedPropertyId is set only after it.
            mCategoryProperty.changeTemporarySelectValues(true)
            adapter?.notifyDataSetChanged()
            sure()
            CategoryManager.lastSelectedPropertyId = mCategoryProperty.propertyId
            val values = mCategoryProperty.selectValues
            // Built from the names of the CategoryPropertyValue entries, in the map's key order,
            // each followed by a comma; values "6" and "8" give "6,8,".
            var selectValues:String = ""
            for (s in values.keys) {
                val categoryPropertyValue = values.get(s)
                if (categoryPropertyValue is CategoryPropertyValue) selectValues+=categoryPropertyValue.valueName+","
            }
            val filterModel = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().getTabCode())
            val argsMap: HashMap<String, String> = HashMap()
            // If trackInfo is null or has no "click" or "args" object, the chain yields null and
            // argsMap starts empty.
            val uiTrackInfoJSON = trackInfo?.uiTrackInfo?.getJSONObject("click")
            val argsJSON = uiTrackInfoJSON?.getJSONObject("args")
            for (entry in argsJSON?.entries ?: mutableSetOf()) {
                val key = entry.key
                val value = entry.value
                argsMap[key] = value.toString()
            }

            // These three keys are written after the copy, so they override any same-named keys
            // from the track args; property "M" with "6,8," gives selectedvalue "M:6,8," wrapped
            // in quotes.
            argsMap["se_keyword"] = filterModel.keywords
            argsMap["selectedvalue"] = "\""+mCategoryProperty.propertyName+":"+selectValues+"\""
            argsMap["isPV"] = "true"
            UTLog.pageButtonClickExt("Page_AMNewSNOfferViewController_SNfilter_confirm",argsMap)
            // This runs the overridden dismiss, so mCancel also fires after sure().
            dismiss()
        }
        // Tapping the background area outside the list closes the popup through the same dismiss.
        bgView?.setOnClickListener{
            dismiss()
        }
        val metrics = context.getResources().getDisplayMetrics()
        width = metrics.widthPixels
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = view
        // A focusable PopupWindow takes input focus, so the back key reaches it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x77000000.toInt()))

        // The click lambdas only read adapter when tapped, and it is assigned here during
        // construction.
        initRv()
    }

    /**
     * Every close path ends here; the property is unselected and
     * changeTemporarySelectValues(false) is called before the grid refresh and the cancel
     * callback.
     */
    override fun dismiss() {
        mCategoryProperty.isSelect=false
        mCategoryProperty.changeTemporarySelectValues(false)
        adapter?.notifyDataSetChanged()
        mCancel()
        super.dismiss()
    }


    /**
     * Read only when confirm is tapped, so it can be set any time before that.
     */
    private var trackInfo: ComponentTrackInfo? = null
    // 初始化rv
    private fun initRv() {

        popRecyclerView?.addItemDecoration(divider)
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Header positions fill the whole row of 4 columns, and every other position takes
                // one column; adapter is assigned below before the layout manager is attached.
                return if (adapter?.isHeader(position)!!) gridLayoutManager.spanCount else 1
            }
        })
        // The adapter receives this property's values list, the same objects the buttons reset and
        // commit.
        adapter = PopFastenerFilterAdapter(itemOnClickListener, mCategoryProperty.values,filterConfig)

        popRecyclerView?.layoutManager = gridLayoutManager

        popRecyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }


    // 设置data
     fun setData(categoryProperty: CategoryProperty) {
        // Replaces the property that the buttons and dismiss act on, and gives the adapter the new
        // values.
        mCategoryProperty = categoryProperty
        adapter?.resetData(categoryProperty.values)
    }

    fun itemSelect(categoryPropertyValue: CategoryPropertyValue) {
        // Values without a valueId cannot be toggled; the rest flip isSelect and the grid redraws.
        if (null==categoryPropertyValue.valueId) return
        categoryPropertyValue.isSelect = !categoryPropertyValue.isSelect
        adapter?.notifyDataSetChanged()

    }

    /**
     * Only the adapter receives the new config; this window's own filterConfig field and the
     * button colors set in init stay as they were.
     */
    fun setFilterConfig(filterConfig: FilterConfig) {
        adapter?.setFilterConfig(filterConfig)
    }

    fun setTrackInfo(trackInfo: ComponentTrackInfo?) {
        this.trackInfo = trackInfo
    }
}
