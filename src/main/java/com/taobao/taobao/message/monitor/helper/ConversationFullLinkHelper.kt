/*
 * Decides whether a conversation lookup by identifiers gets a trace marker, and passes the
 * caller's extras through.
 */
package com.taobao.taobao.message.monitor.helper

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier

class ConversationFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {

    /**
     * 按会话标识加载会话的首节点，标识为空时不生成traceId
     */
    fun listConvByIdentifiersFirstStep(
        identifiers: List<ConversationIdentifier>,
        extInfo: Map<String, Any>?
    ): Map<String, Any> {
        // An empty identifier list skips id generation and the colour check, returning the extras
        // or an empty map.
        val result = if (identifiers.isEmpty()) {
            extInfo ?: mutableMapOf()
        } else {
            traceIdColored(extInfo)
        }
        return result
    }
}
