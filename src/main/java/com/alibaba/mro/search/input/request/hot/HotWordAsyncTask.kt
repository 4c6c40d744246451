/*
 * Fetches a hot-word list once on a background thread, caches the parsed model, and hands it to a
 * view ten words at a time. The background step returns the cached model if one exists; otherwise
 * it sends a blocking request and parses the response's inner JSON into a SearchHotWordModel.
 * onPostExecute and rExecute both go through executeInternal. That method cuts the next page of
 * ten from startIndex and wraps back to the start after the last page. The view is held weakly, so
 * a collected view gets nothing.
 */
package com.alibaba.mro.search.input.request.hot

import android.os.AsyncTask
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.search.input.request.MroSearchResponseData
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.user.LoginStorage
import java.lang.ref.WeakReference

/**
 * 热搜的asynctask，每点击一次进行一次数据切分，进行数据返回
 */
class HotWordAsyncTask(iSearchHotView:ISearchHotView): AsyncTask<Void,Void,SearchHotWordModel?>(){

    /**
     * Start of the next page. It is shared by every delivery and reset to zero once it reaches the
     * list size.
     */
    private var startIndex = 0

    /**
     * If the view has been collected, the page is still cut and startIndex still moves on, but
     * nothing is delivered.
     */
    private var ref:WeakReference<ISearchHotView>? = WeakReference(iSearchHotView)
    /**
     * Set only after a successful parse, so rExecute delivers nothing before the first fetch
     * succeeds.
     */
    private var searchHotWordModel:SearchHotWordModel? = null

    override fun onPostExecute(result: SearchHotWordModel?) {
        super.onPostExecute(result)
        executeInternal(result);
    }

    override fun doInBackground(vararg params: Void?): SearchHotWordModel? {
        // A model already parsed is returned without another network call.
        if(searchHotWordModel != null){
            return searchHotWordModel;
        }
        var mtopApi = MtopApi();
        mtopApi.API_NAME = "mtop.cbu.wireless.datasource.query";
        mtopApi.VERSION = "1.0"
        mtopApi["dsId"] = 676204L;
        var params = JSONObject();
        params["rescnt"] = 100;
        params["memberId"] = LoginStorage.getInstance().memberId;
        params["subScene"] = "brand";
        params["source"] = "MIDDLE";
        mtopApi["params"] = params.toJSONString();
        val netRequest: NetRequest = NetRequest(mtopApi, MroSearchResponseData::class.java);
        val netService: NetService = ServiceManager.get(NetService::class.java) as NetService;
        // The synchronous call is made from doInBackground, on the AsyncTask worker thread, not
        // the UI thread.
        val netResult: NetResult = netService.syncConnect(netRequest);
        if (netResult.isApiSuccess && netResult.data != null) {
            val responseData = netResult.data as MroSearchResponseData;
            searchHotWordModel = JSONObject.parseObject(
                responseData.data?.toJSONString(),
                SearchHotWordModel::class.java
            );
            return searchHotWordModel;
        }
        // On failure the result is null, which executeInternal ignores, so the view is not called.
        return null;
    }


    private fun executeInternal(result: SearchHotWordModel?) {
        val searchView: ISearchHotView? = if (ref != null) ref!!.get() else null
        if (result != null) {
            val searchHotWordModel = SearchHotWordModel()
            if (result!!.result!= null) {
                // For 25 words, successive calls give items 0–9, then 10–19, then 20–24. After the
                // third call startIndex becomes 30, which is at least 25, so it resets to 0. An
                // empty list yields an empty page.
                var endIndex = startIndex + 10;
                if(endIndex >= result.result!!.size){
                    endIndex = result.result!!.size;
                }
                searchHotWordModel.result = result!!.result!!.subList(startIndex,endIndex)
                startIndex += 10
                if(startIndex >= result.result!!.size){
                    startIndex = 0;
                }
                searchView?.onHotWordReturned(searchHotWordModel)
            }

        }
    }

    /**
     * Delivers the next page from the cache on the calling thread, with no network request.
     */
    fun rExecute(){
        executeInternal(searchHotWordModel);
    }
    /**
     * interface for Hot Search View
     */
    interface ISearchHotView {

        /**
         * the hot word return
         * @param searchHotWordModel
         */
        fun onHotWordReturned(searchHotWordModel: SearchHotWordModel)
    }
}
