/*
 * Decides whether a full-link log is sampled. A whitelisted user or a tcid starting with "_"
 * always passes. Otherwise the per-type strategy registered under the log's tctp decides. An
 * unregistered tctp is never sampled.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.taobao.message.monitor.model.FullLinkLog

/**
 * FullLink日志采样管理类
 */
internal class FullLinkColorCenter {

    /**
     * 自定义业务染色策略
     */
    private val customColorStrategy= LinkedHashMap<String,IFullLinkCustomColor>()

    init {
        customColorStrategy["1"]=MessageFullLinkCustomColor()
        customColorStrategy["5"]=ALLColorStrategy()
        customColorStrategy["100"]=ALLColorStrategy()
    }

    /**
     * 是否染色
     */
    fun isColored(param: FullLinkLog): Boolean {
        // Checks run in order and stop at the first true; the type strategy runs only when the
        // cheaper checks fail.
        return WhiteListColorStrategy.isWhiteListColored(param.usrId)||
                param.tcid.startsWith("_") ||
                (customColorStrategy[param.tctp]?.isColored(param) ?: false)
    }



}
