/*
 * Debounces keyword suggestion requests through one shared Handler. Each send stores the key on
 * the handler, drops any pending message and queues a new one 200 ms later. When the message
 * fires, the handler builds an asynchronous request with whatever key is stored at that moment.
 * Returned entries are rewritten in place, parsed into SuggestModel objects and posted to the
 * callback carried in the message. Every failure or empty result posts null instead.
 */
package com.alibaba.mro.search.input.request.suggest

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.Handler_

class SuggestRequestManager private constructor(){

    /**
     * Receives either the parsed suggestions or null when the request fails or the array is empty.
     */
    interface ISuggestCallback{
        fun onSuggestReturned(suggestModels:List<SuggestModel>?);
    }
    class SuggestHandler: Handler(){

        companion object{
            @JvmField
            var MSG_ADD = 0;
        }
        /**
         * Overwritten by every send and read only when a message fires, so a request always
         * carries the latest key. lateinit is satisfied because a message is queued only after the
         * key is set.
         */
        lateinit var key:String
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg);
            // The callback comes from the message's obj; when it is null the result is dropped.
            val suggestCallback:ISuggestCallback? = msg?.obj as ISuggestCallback?;
            var mtopApi: MtopApi = MtopApi();
            mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
            mtopApi.VERSION = "1.0"
            mtopApi["cid"] = "iSearchSuggestKeywords:iSearchSuggestKeywords"
            mtopApi["methodName"] = "execute"
            val params = JSONObject();
            params["type"] = "offer";
            params["keywords"] = key;
            params["isWithoutDaCu"] = true;
            mtopApi["params"] = params.toJSONString()
            val netRequest: NetRequest = NetRequest(mtopApi, MtopResponseData::class.java)
            val netService: NetService = ServiceManager.get(
                NetService::class.java) as NetService
            netService.asynConnect(netRequest,object : NetDataListener{
                override fun onDataArrive(netResult: NetResult) {
                    // Each failed check along this chain ends with a null callback.
                    if (netResult.isApiSuccess && netResult.data != null) {
                        val responseData = netResult.data as MtopResponseData?
                        if (responseData != null && responseData.model != null) {
                            val array: JSONArray? = responseData.model as JSONArray?
                            if (array != null && array.size != 0) {
                                for(i in 0 until array.size){
                                    // Entries are edited in place before parsing. A words value
                                    // such as "bolt_set%" is copied to word as "boltset", and url
                                    // is copied under promotionUrl while url itself stays.
                                    val obj:JSONObject = array.get(i) as JSONObject
                                    if(obj.containsKey("words")){
                                        val words: String = obj.getString("words")
                                        if (!TextUtils.isEmpty(words)) {
                                            obj["word"]  = words.replace("_","").replace("%","");
                                        }
                                    }
                                    if(obj.containsKey("url")){
                                        obj["promotionUrl"] = obj["url"];
                                    }
                                }
                                // Round-trips through a JSON string so fastjson maps the edited
                                // objects to SuggestModel.
                                val suggestModels = JSONArray.parseArray(
                                    array.toJSONString(),
                                    SuggestModel::class.java)
                                callback(suggestCallback, suggestModels)
                            } else {
                                callback(suggestCallback,null)
                            }
                        } else {
                            callback(suggestCallback,null)
                        }
                    } else {
                        callback(suggestCallback,null)
                    }
                }

                // Delivers the result on the main thread
                private fun callback(callback: ISuggestCallback?, suggestModels: List<SuggestModel>?){
                    Handler_.getInstance().post {
                        callback?.onSuggestReturned(suggestModels)
                    }
                }
                // Progress updates are ignored.
                override fun onProgress(tag: String?, progress: Int, max: Int) {}
            })
        }
    }

    /**
     * Built without a Looper argument, so its messages run on the Looper of the thread that first
     * calls getInstance. All callers share this one handler and its key.
     */
    private val suggestHandler:SuggestHandler = SuggestHandler();

    // Debounces requests: only the last key within 200 ms is sent
    fun sendSuggestRequest(key:String,suggestCallback: ISuggestCallback?){
        val message = Message.obtain(suggestHandler);
        message.what = SuggestHandler.MSG_ADD;
        message.obj = suggestCallback;
        suggestHandler.key = key;
        // If "bo" is sent at 0 ms and "bol" at 100 ms, the first message is removed before it
        // fires. Only "bol" is requested, at about 300 ms. The new message is not queued yet, so
        // this removal does not cancel it.
        suggestHandler.removeMessages(SuggestHandler.MSG_ADD)
        suggestHandler.sendMessageDelayed(message,200);
    }

    companion object{
        /**
         * Created lazily without synchronization.
         */
        private val sInstance: SuggestRequestManager by lazy(LazyThreadSafetyMode.NONE) {
            SuggestRequestManager();
        }
        @JvmStatic
        fun getInstance(): SuggestRequestManager {
            return sInstance;
        }
    }

}
