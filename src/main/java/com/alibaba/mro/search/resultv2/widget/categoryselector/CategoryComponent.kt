/*
 * Turns a category bubble DTO into the two rows of a CategorySelector: the top categories, and the
 * child categories of the selected top category. createView must run before bindData, which uses
 * the selector that createView finds. bindData marks selections, picks a text or image-and-text
 * style, appends a view-all entry and trims the child row to the selector limit. It also writes
 * the selected ids to the current tab's filter model, publishes the lists and tracking ids to the
 * shared CategoryManager, and logs an exposure.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.model.Category
import com.alibaba.mro.search.resultv2.widget.categoryselector.dto.CategoryComponentDto
import com.alibaba.mro.search.resultv2.widget.categoryselector.dto.NormalCatInfo
import com.alibaba.mro.search.resultv2.widget.categoryselector.dto.ProfessionCat
import com.alibaba.mro.search.resultv2.widget.extensions.gone
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

/**
 *
 * 分类气泡数据
 */
class CategoryComponent(context: Context) : RocUIComponent<CategoryComponentDto>(context) {
    private lateinit var categorySelector: CategorySelector

    override fun createView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.categort_seletet_widget_note, null)
        categorySelector = view.findViewById<View>(R.id.categorySelector) as CategorySelector
        // The selector is sized to the full screen width, whatever width the parent would give it.
        categorySelector.layoutParams.width = mContext.resources.displayMetrics.widthPixels
        return view
    }

    override fun getTransferClass(): Class<CategoryComponentDto> {
        return CategoryComponentDto::class.java
    }


    override fun bindData(obj: Any?) {
        super.bindData(obj)
        if (obj != null && obj is CategoryComponentDto) {
            val dto = obj as CategoryComponentDto
            // With no top categories the selector is hidden and the method returns before
            // CategoryManager, the filter model or tracking are touched, so these are left as they
            // were.
            if (dto.data?.normalCatInfoRelatedToProCat?.normalCatInfos == null || dto.data?.normalCatInfoRelatedToProCat?.normalCatInfos?.size!! <= 0) {
                categorySelector.gone()
                return
            }

            //一级类目
            val normalCatInfos: List<NormalCatInfo>? =
                dto.data?.normalCatInfoRelatedToProCat?.normalCatInfos
            //上一次选中的商品类目
            val seletedCategoryId: String? = dto.data?.selectedCategoryId
            val selectedProCategoryIds: String? = dto.data?.selectedProCategoryIds

            // Writes the DTO's selected ids into the filter model of the current tab code; a null
            // id in the DTO clears the model's value.
            val filterModel = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().tabCode).apply {
                categoryId = seletedCategoryId
                proCategoryIds = selectedProCategoryIds
            }

            val normalCatList: ArrayList<Any> = ArrayList()
            //一级类目
            normalCatInfos?.forEach {
                val category = Category.init(it.catId, it.name, "", it.selected, TYPE_TOP_CATEGORY)

                // The server's selected flag is kept and can only be forced to true here: catId 12
                // matches selectedCategoryId "12" through its string form.
                if ("${category.categoryId}" == seletedCategoryId) {
                    category.isSelect = true
                }
                normalCatList.add(category)
            }
            //二级类目
            val profCatList = ArrayList<Any>()
            var existProfCategoryIcon = false
            // Children come only from the selected top category's entry in the professional map;
            // when that entry is missing, the child row stays empty.
            val profCategoryList: List<ProfessionCat>? =
                dto.data?.professionalCatInfo?.professionalCatInfo?.get(seletedCategoryId)
            profCategoryList?.forEach {
                if (!TextUtils.isEmpty(it.img)) {
                    existProfCategoryIcon = true
                }
                val category =
                    Category.init(it.catId, it.name, it.img, it.selected, TYPE_BOTTOM_CATEGORY_TXT)

                if ("${category.categoryId}" == selectedProCategoryIds) {
                    category.isSelect = true
                }
                profCatList.add(category)
            }
            // One child with a non-empty image switches every child to the image-and-text type. In
            // both styles, a non-empty child row marks every top category as having children and
            // gets a view-all entry with id ALL_NUM, while an empty row marks none.
            if (existProfCategoryIcon) {
                //二级类目有icon
                profCatList.forEach {
                    if (it is Category) {
                        it.categoryType = TYPE_BOTTOM_CATEGORY_IMAGE_AND_TXT
                    }
                }
                if (profCatList.size > 0) {
                    normalCatList.forEach {
                        if (it is Category) {
                            it.haveChildCategory = true
                        }
                    }
                    //类目底部加ALL选项
                    profCatList.add(
                        Category.init(
                            ALL_NUM,
                            "查看全部",
                            "",
                            false,
                            TYPE_BOTTOM_CATEGORY_IMAGE_AND_TXT
                        )
                    )
                } else {
                    normalCatList.forEach {
                        if (it is Category) {
                            it.haveChildCategory = false
                        }
                    }
                }
            } else {
                //二级类目文字样式
                if (profCatList.size > 0) {
                    normalCatList.forEach {
                        if (it is Category) {
                            it.haveChildCategory = true
                        }
                    }
                    //类目底部加ALL选项
                    profCatList.add(
                        Category.init(
                            ALL_NUM,
                            "查看全部",
                            "",
                            false,
                            TYPE_BOTTOM_CATEGORY_ALL
                        )
                    )
                } else {
                    normalCatList.forEach {
                        if (it is Category) {
                            it.haveChildCategory = false
                        }
                    }
                }

            }

            // CategoryManager receives the same ArrayList objects built above, including the
            // view-all entry, so later changes to profCatList show through it.
            CategoryManager.requestId = dto.trackInfo?.expoArgs?.getString("requestId")
            CategoryManager.traceId = dto.trackInfo?.expoArgs?.getString("traceId")
            CategoryManager.querycate = dto.trackInfo?.expoArgs?.getString("querycate")
            CategoryManager.gallopcate = dto.trackInfo?.expoArgs?.getString("gallopcate")
            CategoryManager.normalCatList = normalCatList
            CategoryManager.profCatList = profCatList
            //选择器只显示10条数据,多余的数据最后一条显示all
            if (profCatList.size > 11) {
                val allCategory = profCatList[profCatList.size - 1]
                val tempProfCategorys = ArrayList<Any>()
                for (i in 0..9) {
                    tempProfCategorys.add(profCatList[i])
                }
                tempProfCategorys.add(allCategory)
                categorySelector.setData(normalCatList, tempProfCategorys, dto.trackInfo)
            } else {
                // With 11 entries or fewer, the last entry, which is always the appended view-all,
                // is removed: 5 children give 6 entries and 5 are shown. Because the list is
                // shared, CategoryManager.profCatList loses view-all as well.
                if (profCatList.size > 0) {
                    profCatList.removeAt(profCatList.size - 1)
                }
                categorySelector.setData(normalCatList, profCatList, dto.trackInfo)
            }
            // The trace id is set as a page property only when the context is a PageContext, and
            // it goes on that context's base context.
            if (mContext is PageContext) {
                DataTrack.getInstance().updatePageProperty(
                    (mContext as PageContext).baseContext,
                    "traceId",
                    dto.trackInfo?.expoArgs?.getString("traceId")
                )
            }
            // Every expoArgs value is sent in string form, plus selected_querycate, which holds
            // the selectedCategoryId written into the filter model above.
            var querycateExposureMap = HashMap<String,String>()
            dto.trackInfo?.expoArgs?.let {
                it.entries.forEach {
                    querycateExposureMap[it.key] = it.value.toString()
                }
            }
            querycateExposureMap["selected_querycate"]= filterModel.categoryId
            UTLog.viewExpose("querycate_all",querycateExposureMap)
        }
    }

    companion object {
        /*一级类目*/
        const val TYPE_TOP_CATEGORY = 1

        /*二级类目二图+文字*/
        const val TYPE_BOTTOM_CATEGORY_IMAGE_AND_TXT = 2

        /*二级类目文字*/
        const val TYPE_BOTTOM_CATEGORY_TXT = 3

        /*ALL*/
        const val TYPE_BOTTOM_CATEGORY_ALL = 4

        /**
         * Id given to the appended view-all entry.
         */
        const val ALL_NUM: Long = -88
    }
}
