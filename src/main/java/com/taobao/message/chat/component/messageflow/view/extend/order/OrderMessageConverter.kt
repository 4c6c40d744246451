/*
 * Turns type-101 messages tagged as orders into an order card view model. convert first checks
 * isOrderMessage, then reads orderInfo from localExt in any of three forms and sets messageVO
 * fields. It builds a JSON of display fields, optionally overridden by changeLayoutInfo templates,
 * and stores it in the message's view map.
 */
package com.taobao.message.chat.component.messageflow.view.extend.order

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.component.messageflow.convert.ConvertContext
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter
import com.taobao.message.chat.component.messageflow.data.MessageVO
import com.taobao.message.chat.component.messageflow.view.extend.mergeJSONObject
import com.taobao.message.datasdk.ext.order.OrderInfo
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.ValueUtil
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * 订单消息转换器
 */
class OrderMessageConverter : ITypeMessageConverter {

    /**
     * Only raw type 101 is accepted; convert then narrows further with isOrderMessage.
     */
    override fun isSupport(msgType: Int): Boolean {
        return msgType == 101
    }

    /**
     * 将消息转为可显示的MessageVO对象（即消息渲染前的各种参数处理）
     */
    override fun convert(messageDO: Message, convertContext: ConvertContext, messageVO: MessageVO<*>): Boolean {
        // Non-order messages return false and leave messageVO unchanged.
        return if (isOrderMessage(messageDO)) {
            convertToOrderMessageVO(messageDO, convertContext, messageVO)
        } else {
            false
        }
    }

    /**
     * 订单自定义消息到可显示MessageVO的转换
     */
    private fun convertToOrderMessageVO(message: Message, convertContext: ConvertContext, messageVO: MessageVO<*>): Boolean {
        val orderInfoObj: Any? = (message.localExt as Map<String, Any>)["orderInfo"]
        // A JSONObject is re-serialized and parsed so it binds to OrderInfo the same way as the
        // String form.
        val orderInfo: OrderInfo? = when(orderInfoObj) {
            is OrderInfo -> orderInfoObj
            is JSONObject -> JSON.parseObject(orderInfoObj.toJSONString(), OrderInfo::class.java)
            is String -> JSON.parseObject(orderInfoObj, OrderInfo::class.java)
            else -> {
                // Debug builds throw on an unexpected type; otherwise false is returned before
                // messageVO is modified.
                if (Env.isDebug()) {
                    throw RuntimeException("orderInfoObj class error, = ${orderInfoObj!!.javaClass.name}")
                }
                return false
            }
        }
        //MessageVO的数据解析
        messageVO.msgType = ORDER_MSG_TYPE;
        messageVO.needBubble = false

        val result = JSONObject().apply {
            this["orderTitle"] = "你正在咨询的订单"
            this["itemUrl"] = orderInfo!!.firstItemUrl
            this["itemTitle"] = orderInfo.firstItemName
            this["itemQuantity"] = orderInfo.totalQuantity
            this["totalPrice"] = orderInfo.totalPrice
            this["btnText"] = "查看"
            this["orderId"] = orderInfo.orderId.toString()
            this["orderCreateTime"] = orderInfo.createTime
            //用changeLayoutInfo中的模板覆盖已有字段
            message.localExt["changeLayoutInfo"]?.takeIf { it is JSONObject }
                ?.run {
                    // The receiver is the result object being built, not changeLayoutInfo: its
                    // fields are overwritten by changeLayoutInfo templates, bound against
                    // orderInfo serialized to a map.
                    mergeJSONObject(this as JSONObject, JSON.parseObject(JSON.toJSONString(orderInfo)))

                }
        }
        message.setViewMapValue("dinamicxConvertData", result)
        message.localExt["convertFrom"] = "bc"
        return true
    }



    /**
     * All three must hold: localExt present, subType exactly "order", and an orderInfo key.
     */
    fun isOrderMessage(message: Message): Boolean {
        return (message.localExt != null) && TextUtils.equals(ValueUtil.getString(message.localExt,"subType"), "order")
                && (message.localExt as Map<String, Any>).containsKey("orderInfo")
    }

    companion object {
        /**
         * Rendering type assigned in place of the raw 101.
         */
        private const val ORDER_MSG_TYPE = 114001

    }

}
