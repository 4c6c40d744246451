/*
 * Rule, chosen per log type, for whether a full-link log is sampled.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.taobao.message.monitor.model.FullLinkLog

interface IFullLinkCustomColor {
    fun isColored(param: FullLinkLog): Boolean
}
