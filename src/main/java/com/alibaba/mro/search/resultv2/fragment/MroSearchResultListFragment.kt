/*
 * Drives a search result list that renders through the MRO layout protocol and acts as the bridge
 * between plugin pages and the shared filter state. Plugin events arriving on this page's channel
 * either read the current tab's filter model and CategoryManager's static data back to the caller,
 * or write new parameters into FilterManager for the current tabCode. FilterEvent and
 * "filterConfirm" both merge into the single filterEvent field, so quick and right-side filter
 * choices are sent together. Route events and fetchData rebuild the "param" entry from
 * FilterManager before a request, and newInstance packs the starting arguments into a Bundle.
 */
package com.alibaba.mro.search.resultv2.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.R
import com.alibaba.mro.search.plugin.SearchPluginEvent
import com.alibaba.mro.search.resultv2.event.FilterEvent
import com.alibaba.mro.search.resultv2.model.Category
import com.alibaba.mro.search.resultv2.repertory.MroSearchLayoutProtocolRepertory
import com.alibaba.mro.search.resultv2.widget.categoryselector.CategoryManager
import com.alibaba.tboot.plugin.util.PluginCallBackUtil
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchListCTInstance
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultListFragment
import de.greenrobot.event.Subscribe
import kotlin.jvm.JvmStatic

class MroSearchResultListFragment : SearchResultListFragment() {

    /**
     * Holds the accumulated quick and right filter ids and feature pairs; both event handlers
     * update parts of it and then send the merged result, so one side's choice is not lost when
     * the other side changes.
     */
    val filterEvent = FilterEvent()

    /**
     * Uses the MRO layout protocol repository for rendering; the instance is assigned first
     * because the next two calls configure it.
     */
    override fun createCtInstance() {
        mInstance = SearchListCTInstance(mPageContext, MroSearchLayoutProtocolRepertory())
        mInstance.setRootFragment(this)
        mInstance.registerRenderListener(this)
    }

    /**
     * Removes all item decorations, always taking index 0 because each removal shifts the rest
     * down; with 3 decorations the loop runs 3 times. Nothing is added back, so items get no
     * decoration spacing.
     */
    override fun initRecyclerViewDecoration() {
        if (mRecyclerView != null) {
            while (mRecyclerView.itemDecorationCount > 0 && mRecyclerView.getItemDecorationAt(0) != null) {
                mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0))
            }
        }
    }

    /**
     * Only a String under "request" rebuilds "param" and "sortType", but any non-empty route data
     * triggers a refetch when the fragment is visible.
     */
    override fun onFireEvent(iRouteEvent: IRouteEvent) {
        val eventMap: Map<String, Any?>? = iRouteEvent.getRouteData()
        if (eventMap != null && !eventMap.isEmpty()) {
            if (eventMap["request"] != null && eventMap["request"] is String) {
                mParamMap.put("param", buildRequestParam())
                mParamMap.put(
                    "sortType",
                    FilterManager.getInstance().getFilterModel(FilterManager.getInstance().tabCode).sortType
                )
            }
            if (isVisibleToUser) {
                prepareFetchData(true)
            }
        }
    }

    override fun fetchData() {
        // Rebuilt before the parent fetch so each request carries the latest FilterManager state
        // rather than the value captured in newInstance.
        mParamMap.put("param", buildRequestParam())
        super.fetchData()
    }

    override fun getListFooterLayoutId(): Int {
        return R.layout.mro_search_recyclerview_footer_layout
    }

    /**
     * Dispatches on eventName; a name matching none of the four branches is ignored and its
     * callback is never invoked.
     */
    @Subscribe
    fun onEvent(event: SearchPluginEvent) {
        Log.d("FlutterPluginEvent", "onEvent")

        // Only handle events sent on this page's channel
        if (event.channelIdentifier == mPageContext.hashCode().toString() || event.channelIdentifier == mPageContext.baseContext.hashCode()
                .toString()
        ) {
        } else {
            return
        }
        // Replies with {"normal": object, "prof": array} plus whichever of requestId, traceId,
        // querycate, gallopcate and spm are non-null.
        if ("getCategory" == event.eventName) {
            var categoryId: String? = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().tabCode).categoryId
            var category: JSONObject = JSONObject()
            // Matching compares the string form of each categoryId with the filter model's
            // categoryId, so a Category with id 123 matches "123"; with no match "normal" stays an
            // empty object.
            if (CategoryManager.normalCatList != null && CategoryManager.normalCatList!!.size > 0) {
                var normalCategory = CategoryManager.normalCatList?.firstOrNull {
                    it is Category && "${it.categoryId}" == categoryId
                }
                if (normalCategory is Category) {
                    if (normalCategory.categoryId != null) {
                        category.put("categoryId", normalCategory.categoryId)
                    }
                    if (normalCategory.categoryName != null) {
                        category.put("categoryName", normalCategory.categoryName)
                    }
                    category.put("isSelected", normalCategory.isSelect)
                }
            }
            // Each Category in the professional list becomes an object keyed "proCategoryId"
            // rather than "categoryId"; entries that are not Category are skipped.
            var profCategory: JSONArray = JSONArray()
            if (CategoryManager.profCatList != null) {
                for (pCat in CategoryManager.profCatList!!) {
                    if (pCat is Category) {
                        var profCat: JSONObject = JSONObject()
                        if (pCat.categoryId != null) {
                            profCat.put("proCategoryId", pCat.categoryId)
                        }
                        if (pCat.categoryName != null) {
                            profCat.put("categoryName", pCat.categoryName)
                        }
                        profCat.put("isSelected", pCat.isSelect)
                        if (pCat.imgUrl != null) {
                            profCat.put("imgUrl", pCat.imgUrl)
                        }
                        profCategory.add(profCat)
                    }
                }
            }

            var category_info: JSONObject = JSONObject()
            category_info.put("normal", category)
            category_info.put("prof", profCategory)
            if (CategoryManager.requestId != null) {
                category_info.put("requestId", CategoryManager.requestId)
            }
            if (CategoryManager.traceId != null) {
                category_info.put("traceId", CategoryManager.traceId)
            }
            if (CategoryManager.querycate != null) {
                category_info.put("querycate", CategoryManager.querycate)
            }
            if (CategoryManager.gallopcate != null) {
                category_info.put("gallopcate", CategoryManager.gallopcate)
            }
            if (CategoryManager.spm != null) {
                category_info.put("spm", CategoryManager.spm)
            }

            // Without a callback the built object is discarded.
            if (event.callback != null) {
                PluginCallBackUtil.callSuccess(event.callback, category_info)
            }
        } else if ("submitCategory" == event.eventName) {
            // A missing "categoryId" or "proCategoryIds" is sent as an empty string, so both keys
            // are always present in the update.
            var params: HashMap<String, String> = HashMap<String, String>()
            params.put("categoryId", event?.bizParams?.get("categoryId")?.toString() ?: "")
            params.put("proCategoryIds", event?.bizParams?.get("proCategoryIds")?.toString() ?: "")
            FilterManager.getInstance()
                .updateSearchParam(FilterManager.getInstance().tabCode, params)
            if (event.callback != null) {
                PluginCallBackUtil.callSuccess(event.callback, "")
            }
        } else if ("fetchFilterData" == event.eventName) {
            // Copies every non-null field of the current tab's filter model into the reply, then
            // adds CategoryManager's spm, traceId and requestId when set.
            var obj: JSONObject = JSONObject()
            var filtModel = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().tabCode)
            if (filtModel != null && filtModel.keywords != null) {
                obj.put("keywords", filtModel.keywords)
            }
            if (filtModel != null && filtModel.quantityBegin != null) {
                obj.put("quantityBegin", filtModel.quantityBegin)
            }
            if (filtModel != null && filtModel.filtId != null) {
                obj.put("filtId", filtModel.filtId)
            }
            if (filtModel != null && filtModel.priceStart != null) {
                obj.put("priceStart", filtModel.priceStart)
            }
            if (filtModel != null && filtModel.priceEnd != null) {
                obj.put("priceEnd", filtModel.priceEnd)
            }
            if (filtModel != null && filtModel.city != null) {
                obj.put("city", filtModel.city)
            }
            if (filtModel != null && filtModel.featurePair != null) {
                obj.put("featurePair", filtModel.featurePair)
            }
            if (filtModel != null && filtModel.verticalProductFlag != null) {
                obj.put("verticalProductFlag", filtModel.verticalProductFlag)
            }
            if (filtModel != null && filtModel.categoryId != null) {
                obj.put("categoryId", filtModel.categoryId)
            }
            if (filtModel != null && filtModel.proCategoryIds != null) {
                obj.put("proCategoryIds", filtModel.proCategoryIds)
            }
            if (filtModel != null && filtModel.proCategoryFilt != null) {
                obj.put("proCategoryFilt", filtModel.proCategoryFilt)
            }
            if (filtModel != null && filtModel.sortType != null) {
                obj.put("sortType", filtModel.sortType)
            }
            if (CategoryManager.spm != null) {
                obj.put("spm", CategoryManager.spm)
            }
            if (CategoryManager.traceId != null) {
                obj.put("traceId", CategoryManager.traceId)
            }
            if (CategoryManager.requestId != null) {
                obj.put("requestId", CategoryManager.requestId)
            }
            if (event.callback != null) {
                PluginCallBackUtil.callSuccess(event.callback, obj)
            }
        } else if ("filterConfirm" == event.eventName) {
            // city is always sent, even as an empty string, while quantityBegin, priceStart and
            // priceEnd are sent only when non-empty; for example priceStart "" and priceEnd "50"
            // put only priceEnd.
            var params: HashMap<String, String> = HashMap<String, String>()
            params.put("city", event?.bizParams?.get("city")?.toString() ?: "")
            var quantityBegin: String = event?.bizParams?.get("quantityBegin")?.toString() ?: ""
            if (quantityBegin.length > 0) {
                params.put("quantityBegin", quantityBegin)
            }
            var priceStart: String = event?.bizParams?.get("priceStart")?.toString() ?: ""
            if (priceStart.length > 0) {
                params.put("priceStart", priceStart)
            }
            var priceEnd: String = event?.bizParams?.get("priceEnd")?.toString() ?: ""
            if (priceEnd.length > 0) {
                params.put("priceEnd", priceEnd)
            }

            // Replaces just the right-side ids, keeping the quick ids stored by earlier
            // FilterEvents.
            filterEvent.setRightFiltIds(event?.bizParams?.get("filtId")?.toString() ?: "")
            // The merged quick and right ids are sent, as onEvent(FilterEvent) sends them.
            params.put("filtId", filterEvent.getFiltIds())
            // The merged feature pair is sent under "proCategoryFilt", the key FilterEvent updates
            // also use.
            filterEvent.setRightFeaturePair(event?.bizParams?.get("featurePair")?.toString() ?: "")
            params.put("proCategoryFilt", filterEvent.getFeaturePair())
            // categoryId is always sent, empty when absent from bizParams.
            params.put("categoryId", event?.bizParams?.get("categoryId")?.toString() ?: "")

            FilterManager.getInstance()
                .updateSearchParam(FilterManager.getInstance().tabCode, params)
            if (event.callback != null) {
                PluginCallBackUtil.callSuccess(event.callback, "")
            }
        }
    }

    /**
     * Only non-null parts overwrite the stored state, so an event carrying only quick ids leaves
     * the right ids and both feature pairs unchanged.
     */
    @Subscribe
    fun onEvent(event: FilterEvent) {
        if (event.getQuickFiltIds() != null) {
            filterEvent.setQuickFiltIds(event.getQuickFiltIds())
        }
        if (event.getRightFiltIds() != null) {
            filterEvent.setRightFiltIds(event.getRightFiltIds())
        }
        if (event.getQuickFeaturePair() != null) {
            filterEvent.setQuickFeaturePair(event.getQuickFeaturePair())
        }
        if (event.getRightFeaturePair() != null) {
            filterEvent.setRightFeaturePair(event.getRightFeaturePair())
        }

        // Sends just the merged filtId and proCategoryFilt, leaving the other search parameters to
        // earlier updates.
        var params: HashMap<String, String> = HashMap<String, String>()
        params.put("filtId", filterEvent.getFiltIds())
        params.put("proCategoryFilt", filterEvent.getFeaturePair())

        FilterManager.getInstance().updateSearchParam(FilterManager.getInstance().tabCode, params)
    }

    companion object {

        /**
         * All arguments are strings, including the flags; "param" is a snapshot of the filter
         * param at creation, later refreshed by fetchData.
         */
        @JvmStatic
        fun newInstance(context: Context): MroSearchResultListFragment {
            var frag: MroSearchResultListFragment =
                MroSearchResultListFragment()
            val args = Bundle()
            args.putString("tabChild", "true")
            args.putString("param", buildRequestParam())
            args.putString(
                "URL",
                "https://pages.example/mro_search/native_mro_search/index.html?pageId=453883&sceneCode=native_mro_search_453883"
            )
            args.putString("isLazy", "true")
            args.putString("disable_refresh", "true")
            args.putString("staggeredPadding", "false")
            frag.arguments = args
            return frag
        }

        /**
         * Parses the current tab's filter param as a JSON object and serializes it again, so
         * callers always get fastjson's own JSON text for the stored parameters.
         */
        private fun buildRequestParam(): String {
            return JSONObject.parseObject(
                FilterManager.getInstance().getFilterParam(FilterManager.getInstance().tabCode)
            ).toJSONString()
        }
    }
}
