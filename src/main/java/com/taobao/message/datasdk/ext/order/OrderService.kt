/*
 * Looks up an order summary (creation time, paid amount, first item's picture and title, total
 * quantity) by order id. It answers from a process-wide memory cache when it can, and otherwise
 * sends an mtop order-detail request whose JSON it walks cell by cell into an OrderInfo. Only
 * non-null results are cached, so a failed lookup is requested again on the next call. The
 * callback runs synchronously on a cache hit and from the request listener otherwise. Every
 * failure, whether a disabled switch, a request error or a parse error, reaches the caller as
 * null.
 */
package com.taobao.message.datasdk.ext.order

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.datasdk.ext.order.mtop.MtopOrderQueryDetailRequest
import com.taobao.message.datasdk.ext.order.mtop.MtopOrderQueryDetailResponse
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import java.util.concurrent.ConcurrentHashMap
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

object OrderService {

    private const val TAG = "OrderService"

    /**
     * 这里全局使用一个内存缓存
     */
    private val orderMemCache: ConcurrentHashMap<Long, OrderInfo> = ConcurrentHashMap()

    /**
     * Read once when the object is initialized, so changes to this switch after OrderService is
     * first used are not seen.
     */
    private val isEnable = ConfigurableInfoManager.getInstance().getConfig(
        "mpm_data_switch", "resource_allocation_order_enable", true
    )

    fun getOrderInfo(orderId: Long, callback: ((OrderInfo?) -> Unit)) {
        // Two concurrent misses for the same id each start a request, and the later result
        // replaces the earlier one in the cache.
        if (orderMemCache.containsKey(orderId)) {
            callback.invoke(orderMemCache[orderId])
        } else {
            getOrderRemote(orderId) { //请求结束后的内存cache
                orderInfo ->
                if (orderInfo != null) {
                    orderMemCache[orderId] = orderInfo
                    callback.invoke(orderInfo)
                    return@getOrderRemote // 命中
                }
                callback.invoke(null) // 未命中
            }
        }

    }

    // 走网络去请求,使用mtop
    private fun getOrderRemote(orderId: Long, callback: ((OrderInfo?) -> Unit)) {
        // With the switch off every lookup answers null without touching the network, and nothing
        // gets cached.
        if (!isEnable) {
            callback.invoke(null)
            return
        }
        val paramObj = MtopOrderQueryDetailRequest()
        paramObj.bizOrderId = orderId
        paramObj.appName = "tborder"
        paramObj.appVersion = "1.0"
        paramObj.isArchive = false

        CMRemoteBusiness.build(paramObj, Env.getTTID())
            .registerListener(object : IRemoteBaseListener {
                override fun onSuccess(requestType: Int, response: MtopResponse?, outDo: BaseOutDo?, requestContext: Any?) {
                    if (response != null) {
                        // The data object is turned back into text and reparsed; the path
                        // data.group[0].<orderId> must exist, and any missing level throws and is
                        // reported as null.
                        val dataJsonObject = response.dataJsonObject.toString()
                        try {
                            val orderInfo = OrderInfo()
                            val jsonObject = JSON.parseObject(
                                dataJsonObject
                            )
                                .getJSONObject("data")
                                .getJSONArray("group")
                                .getJSONObject(0)
                                .getJSONArray("$orderId")
                            // firstItem keeps the picture and title of the first "sub" cell only,
                            // while itemQuantity sums quantities over every "sub" cell.
                            var firstItem = true
                            var itemQuantity = 0
                            // Cells are handled in array order and unknown cellTypes are ignored,
                            // but one non-object cell or one without a string cellType aborts the
                            // whole parse.
                            for (cell in jsonObject) {
                                if (cell !is JSONObject) {
                                    throw RuntimeException("cellData's type is not JSONObject, is " + cell.javaClass)
                                }
                                when (cell.get("cellType") as String) {
                                    "orderinfo" -> {
                                        orderInfo.createTime =
                                            cell.getJSONArray("cellData")
                                                .getJSONObject(0)
                                                .getJSONObject("fields")
                                                .getJSONObject("createTime")
                                                .getString(
                                                    "value"
                                                )
                                    }
                                    "paydetail" -> {
                                        // If both "paydetail" and "paydetailV2" cells are present,
                                        // whichever comes later in the array decides totalPrice.
                                        orderInfo.totalPrice =
                                            cell.getJSONArray("cellData")
                                                .getJSONObject(0)
                                                .getJSONObject("fields")
                                                .getJSONObject("actualFee")
                                                .getString(
                                                    "value"
                                                )
                                    }
                                    "sub" -> {
                                        val itemList = cell.get("cellData") as JSONArray
                                        // Only entries tagged "item" are kept, and only the first
                                        // of them is read; a "sub" cell with none throws on index
                                        // 0 and fails the parse.
                                        val itemArray = itemList.filter { item ->
                                            val jo = item as JSONObject
                                            TextUtils.equals(
                                                "item",
                                                jo.get("tag") as String
                                            )
                                        }

                                        val item = (itemArray[0] as JSONObject)
                                            .getJSONObject("fields")
                                        if (firstItem) {
                                            firstItem = false
                                            val imgUrl = item.getString(
                                                "pic"
                                            )
                                            val itemTit = item.getString(
                                                "title"
                                            )
                                            orderInfo.firstItemUrl = imgUrl
                                            orderInfo.firstItemName =
                                                itemTit
                                        }
                                        // A missing quantity counts as 0; for example, two "sub"
                                        // cells with quantities 2 and 3 give totalQuantity 5.
                                        itemQuantity += item.getIntValue(
                                                "quantity"
                                            )
                                    }
                                    "paydetailV2" -> {
                                        val jsonArray = cell.getJSONArray("cellData")
                                            .getJSONObject(0)
                                            .getJSONObject("fields")
                                            .getJSONArray("payDetails")
                                        // When no pay detail carries one of the accepted names,
                                        // validValue returns null and the assertion turns that
                                        // into a parse failure.
                                        val jo =
                                            validValue(
                                                jsonArray
                                            )!!
                                        val totalPrice = jo.getString("value");
                                        orderInfo.totalPrice = totalPrice
                                    }
                                }
                            }
                            // Set after the loop, so an order without any "sub" cell still comes
                            // back with its id and a quantity of 0.
                            orderInfo.orderId = orderId
                            orderInfo.totalQuantity = itemQuantity
                            callback.invoke(orderInfo)

                        } catch (e: Exception) {
                            MessageLog.e(TAG, Log.getStackTraceString(e))
                            // Any exception inside the parse, including casts and missing fields,
                            // ends here with a null result rather than a partial OrderInfo.
                            callback.invoke(null) // 解析失败
                        }
                    } else {
                        callback.invoke(null) // 结果返回为空
                    }
                }

                override fun onSystemError(requestType: Int, response: MtopResponse?, requestContext: Any?) {
                    // The logged text is the request type and the request context joined by an
                    // underscore.
                    MessageLog.e(TAG, "onSystemError($requestType${"_${requestContext}"}")
                    callback.invoke(null) // 加载失败
                }

                override fun onError(requestType: Int, response: MtopResponse?, requestContext: Any?) {
                    MessageLog.e(TAG, "onError($requestType${"_${requestContext}"}")
                    callback.invoke(null) // 加载失败
                }

            })
            .startRequest(MtopOrderQueryDetailResponse::class.java)
    }

    /**
     * Converts every element to a JSONObject and returns the first one, in array order, whose
     * "name" equals any of the three labels, so position wins over which label matched; returns
     * null when none match.
     */
    fun validValue(array: JSONArray): JSONObject? {
        return array.mapIndexed { index, any -> array.getJSONObject(index)}
            .find {
                it.getString("name") == "实付款"
                    || it.getString("name") == "应付款"
                    || it.getString("name") == "需付款" }
    }

    /**
     * 尚未实现, 不会调用回调
     */
    fun getOrderInfos(orderIds: List<Long>, callback: ((Map<Long, OrderInfo>) -> Unit)) {

    }
}
