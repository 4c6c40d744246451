/*
 * Colors a message full-link log when tileExt["infos"] is a list whose entries, in order, include
 * one whose extension has the key "isPrint".
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgInfo
import com.taobao.taobao.message.monitor.model.FullLinkLog

class MessageFullLinkCustomColor : IFullLinkCustomColor {
    override fun isColored(param: FullLinkLog): Boolean {
       param.tileExt?.get("infos")?.let {
           if(it is List<*>){
               it.forEach { info->
                   if(info !is FullLinkMsgInfo){
                       return false
                   }
                   info.extension?.let {
                       if(it.containsKey("isPrint"))return true
                   }
               }
           }
       }
        return false
    }

}
