package com.alibaba.wireless.bobo.api

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.config.Env
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

/**
 * The BoBo missions' server calls: the widget service component named by the mission's apiAlias,
 * given the action's parameters and the live room; its answer object goes to onSuccess, anything
 * else to onFailure.
 */
object BoBoService {

    interface CallBack {
        fun onSuccess(data: JSONObject)

        fun onFailure(errMsg: String)
    }

    fun getBoboMBoxServiceWithNoCode(apiAlias: String, env: Env, actionParam: Map<String, Any?>, callBack: CallBack) {
        val api = MtopApi()
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent"
        api.VERSION = "1.0"
        api.NEED_ECODE = false
        api.NEED_SESSION = false
        api.put("cid", "$apiAlias:$apiAlias")
        api.put("methodName", "execute")
        val params = JSONObject()
        actionParam.forEach { (key, value) -> params[key] = value }
        params["liveId"] = env.liveId
        api.put("params", params.toJSONString())
        val service = ServiceManager.get(NetService::class.java)
        service.asynConnect(NetRequest(api, JSONObject::class.java), object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                val data = netResult?.data
                if (netResult != null && netResult.isSuccess && netResult.isApiSuccess && data is JSONObject) {
                    callBack.onSuccess(data)
                } else {
                    callBack.onFailure(netResult?.errDescription ?: "no result")
                }
            }

            override fun onProgress(key: String?, finished: Int, total: Int) {
            }
        })
    }
}
