/*
 * Marks every full-link log as colored without checking any condition.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.taobao.message.monitor.model.FullLinkLog

class ALLColorStrategy : IFullLinkCustomColor {
    override fun isColored(param: FullLinkLog): Boolean {
        return true
    }

}
