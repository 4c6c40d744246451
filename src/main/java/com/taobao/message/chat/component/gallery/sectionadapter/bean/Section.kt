package com.taobao.message.chat.component.gallery.sectionadapter.bean

/**
 *    desc   : section实体
 *
 */
data class Section(var name: String)
