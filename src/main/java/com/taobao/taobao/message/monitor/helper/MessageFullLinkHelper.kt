/*
 * Decides whether a send or resend batch gets a trace marker and, when it does, flags every
 * message in the batch through its ext map. Both methods return the extras unchanged for an empty
 * list and otherwise use traceIdColored.
 */
package com.taobao.taobao.message.monitor.helper

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel

class MessageFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {

    /**
     * 发送消息
     */
    fun sendMessageFirstStep(
        messages: List<SendMessageModel>,
        extInfo: Map<String, Any>?
    ): Map<String, Any> {
        // An empty batch returns the extras, or an empty map, without making an id.
        val result = if (messages.isEmpty()) {
            extInfo ?: mutableMapOf()
        } else {
            val traceIdResult = traceIdColored(extInfo)
            // The trace_id key appears only when the id was marked, so this decides whether the
            // messages are tagged.
            if (traceIdResult.containsKey("trace_id")) {
                messages.forEach {
                    // Creates ext where missing so the flag can be written; this changes the
                    // caller's message objects.
                    it.ext = it.ext ?: mutableMapOf()
                    it.ext["isPrint"] = "3"
                }
            }
            traceIdResult
        }
        return result
    }

    /**
     * 重发消息
     */
    fun resendMessageFirstStep(
        messages: List<Message>,
        extInfo: Map<String, Any>?
    ): Map<String, Any> {
        // Same steps as sendMessageFirstStep, applied to existing messages.
        val result = if (messages.isEmpty()) {
            extInfo ?: mutableMapOf()
        } else {
            val traceIdResult = traceIdColored(extInfo)
            if (traceIdResult.containsKey("trace_id")) {
                messages.forEach {
                    it.ext = it.ext ?: mutableMapOf()
                    it.ext["isPrint"] = "3"
                }
            }
            traceIdResult

        }
        return result
    }
}
