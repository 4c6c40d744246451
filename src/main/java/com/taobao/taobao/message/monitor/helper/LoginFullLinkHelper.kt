/*
 * Runs every login first step through the colour check, with no empty-input short cut.
 */
package com.taobao.taobao.message.monitor.helper

class LoginFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {

    /**
     * 消息端登录流程首节点
     */
    fun loginFirstStep(
        extInfo: Map<String, Any>?
    ): Map<String, Any> {
        val result = traceIdColored(extInfo)
        return result
    }
}
