/*
 * A two-row horizontal category picker. Taps in the top row set a category, and taps in the bottom
 * row set a sub-category, by writing search params for the current tab into the shared
 * FilterManager. A tap on one special bottom entry opens a separate page instead. Selection lives
 * in each Category's isSelect flag. Each click clears every flag in its own row, sets the tapped
 * one, and sends a tracking event built from the trackInfo stored by setData. setData replaces
 * both rows' lists, then schedules scrollPosition, which brings each row's first selected item
 * into view.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.model.Category
import com.alibaba.mro.search.resultv2.widget.categoryselector.dto.ComponentTrackInfo
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail_dx.bottombar.RoundLinearLayout
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.Handler_

import java.util.ArrayList
import java.util.HashMap

class CategorySelector : LinearLayout {

    // 切换分类按钮
    private val onClickListener: View.OnClickListener =
        View.OnClickListener { view -> //更新筛选器
            if (view.tag is Category) {
                // Clears every selected flag in the top row before setting the tapped one, so only
                // the tapped Category stays selected in this row; entries that are not Category
                // are skipped.
                topAdapter?.apply {
                    for (model in this.data) {
                        if (model is Category) {
                            if (model.isSelect) {
                                model.isSelect = false
                            }
                        }
                    }
                }
                var value = (view.tag as Category).categoryId
                (view.tag as Category).isSelect = true
                topAdapter?.notifyDataSetChanged()

                // Writes the new categoryId for the current tab and blanks proCategoryIds and
                // proCategoryFilt, so a sub-category picked under the earlier category is not
                // kept; the !! throws if FilterManager returns null.
                FilterManager.getInstance()!!.updateSearchParam(
                    FilterManager.getInstance()!!.tabCode,
                    hashMapOf(
                        "categoryId" to (value.toString()), "proCategoryIds" to "",
                        "proCategoryFilt" to ""
                    )
                )

                //埋点处理
                val args = HashMap<String, String>()
                // Each key of trackInfo's click args is copied as a string; with no trackInfo, or
                // no click args, only selected_querycate is sent.
                var trackArgs = trackInfo?.uiTrackInfo?.getJSONObject("click")?.getJSONObject("args")
                trackArgs?.forEach {
                    args[it.key] = it.value.toString()
                }
                // Set after the copy loop, so it replaces any selected_querycate key that came
                // from trackArgs.
                args["selected_querycate"] = value.toString()

                UTLog.pageButtonClickExt(
                    "querycate_click",
                    args
                )
            } else if (view.tag is String) {
            }
        }

    private val bottomOnClickListener: View.OnClickListener =
        View.OnClickListener { view -> //更新筛选器
            if (view.tag is Category) {
                var item = view.tag as Category
                // 更多分类跳转入口
                if(item.categoryId != null && item.categoryId!!.toLong() == -0x58L) {
                    // channelIdentifier is this context's hash, except inside a PageContext, where
                    // the base context's hash is used instead of the wrapper's.
                    var activityHash = context.hashCode()
                    var currentContext = context
                    if(currentContext is PageContext) {
                        activityHash = currentContext.baseContext.hashCode()
                    }
                    var currentNav = Nav.from(context)
                    currentNav.to(Uri.parse("https://flutter.m.market.example?un_flutter=true&transparent=true&flutter_path=mroSearchCategory&channelIdentifier=$activityHash"))
                } else {
                    // Same clearing as the top row, applied only to the bottom row's items.
                    bottomAdapter?.apply {
                        for (model in this.data) {
                            if (model is Category) {
                                if (model.isSelect) {
                                    model.isSelect = false
                                }
                            }
                        }
                    }
                    (view.tag as Category).isSelect = true

                    // 该三级分类下是否还有子分类
                    item.haveChildCategory = bottomAdapter?.data!!.size > 0
                    bottomAdapter?.notifyDataSetChanged()

                    // The tab code is read once, so the filter lookup and the later update both
                    // target the same tab.
                    val code = FilterManager.getInstance()!!.tabCode
                    val filterModel = FilterManager.getInstance()!!.getFilterModel(code)

                    //埋点处理
                    val args = HashMap<String, String>()
                    var trackArgs = trackInfo?.uiTrackInfo?.getJSONObject("click")?.getJSONObject("args")
                    trackArgs?.forEach {
                        args[it.key] = it.value.toString()
                    }
                    // Reports the tab's current categoryId from its filter model, or an empty
                    // string when the tab has no model.
                    args["selected_querycate"] = if (filterModel != null) filterModel.categoryId else ""
                    args["selected_gallopcate"] = (view.tag as Category).categoryId.toString()

                    UTLog.pageButtonClickExt(
                        "querycate_click",
                        args
                    )
                    // Only proCategoryIds and proCategoryFilt change here, leaving categoryId as
                    // the top row set it; unlike the top row, tracking is logged before this
                    // update.
                    FilterManager.getInstance()!!.updateSearchParam(
                        code,
                        hashMapOf(
                            "proCategoryIds" to (view.tag as Category).categoryId.toString(),
                            "proCategoryFilt" to ""
                        ) as HashMap<String, String>?
                    )
                }
        }
    }

    /**
     * Assigned in init from the inflated layout; any access before that throws.
     */
    private lateinit var topRc : RecyclerView
    private lateinit var bottomRc : RecyclerView
    /**
     * Created in initRc during construction; callers use safe calls on them.
     */
    private var topAdapter: CategorySelectorAdapter? = null
    private var bottomAdapter: CategorySelectorAdapter? = null

    /**
     * Null until setData supplies it; both click listeners read it when building tracking args.
     */
    private var trackInfo: ComponentTrackInfo? = null
    private var imageService: ImageService? = null

    constructor(context: Context) : super(context, null) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // attachToRoot is true, so the layout's children join this LinearLayout and inflate
        // returns this view; the findViewById calls below search that inflated content.
        val inflate = LayoutInflater.from(context).inflate(R.layout.mro_selector_category, this, true)
        var rl : RoundLinearLayout = inflate.findViewById<RoundLinearLayout>(R.id.category_rll)!!
        rl.setRadius(6)

        topRc = inflate.findViewById<RecyclerView>(R.id.category_top_rc)!!
        bottomRc = inflate.findViewById<RecyclerView>(R.id.category_bottom_rc)!!

        imageService = ServiceManager.get(ImageService::class.java)
        // Must run after topRc and bottomRc are assigned, because initRc sets their adapters and
        // layout managers.
        initRc()
    }

    private fun initRc() {
        val topData = ArrayList<Any>()
        topAdapter = CategorySelectorAdapter(topData, onClickListener)

        topRc.adapter = topAdapter
        val topLinearLayoutManager = LinearLayoutManager(context)
        topLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        topRc.layoutManager = topLinearLayoutManager
        topAdapter?.notifyDataSetChanged()

        val bottomData = ArrayList<Any>()
        bottomAdapter =
            CategorySelectorAdapter(bottomData, bottomOnClickListener)

        val bottomLinearLayoutManager = LinearLayoutManager(context)
        bottomLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        bottomRc.adapter = bottomAdapter
        bottomRc.layoutManager = bottomLinearLayoutManager
        // Only the bottom row gets BottomCategoryDecoration.
        bottomRc.addItemDecoration(BottomCategoryDecoration())
        bottomAdapter?.notifyDataSetChanged()
    }

    fun setData(
        topData: ArrayList<Any>,
        bottomData: ArrayList<Any>,
        trackInfo: ComponentTrackInfo?
    ) {
        // Both rows are replaced before trackInfo is updated; the calls do nothing if an adapter
        // is null.
        topAdapter?.resetData(topData)
        bottomAdapter?.resetData(bottomData)

        this.trackInfo = trackInfo
        // Scrolling runs 100 ms later instead of right away, so it happens after the new lists
        // have been handed to the adapters.
        Handler_.getInstance().postDelayed({ scrollPosition() }, 100)
    }

    private fun scrollPosition() {
        //将选中的分类滚动到可见位置
        topAdapter?.apply {
            // Scans in order and stops at the first selected Category. For example, data [String,
            // unselected Category, selected Category] scrolls to index 2; if nothing is selected,
            // the row is not scrolled.
            var topSelectModels = this.data
            val topCount = topSelectModels.size
            for (i in 0 until topCount) {
                if (topSelectModels[i] is Category) {
                    val model = topSelectModels[i] as Category
                    if (model.isSelect) {
                        topRc.scrollToPosition(i)
                        break
                    }
                }
            }
        }

        // The bottom row is scanned separately, so each row scrolls to its own selection.
        bottomAdapter?.apply {
            val bottomSelectModels = this.data
            val bottomCount = bottomSelectModels.size
            for (i in 0 until bottomCount) {
                if (bottomSelectModels[i] is Category) {
                    val model = bottomSelectModels[i] as Category
                    if (model.isSelect) {
                        bottomRc.scrollToPosition(i)
                        break
                    }
                }
            }
        }
    }
}
