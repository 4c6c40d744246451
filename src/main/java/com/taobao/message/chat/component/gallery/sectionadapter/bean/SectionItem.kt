package com.taobao.message.chat.component.gallery.sectionadapter.bean

/**
 *    desc   : 实体类
 *
 */
data class SectionItem<T>(var section: Section,
                          var content: T? = null,
                          var isHead: Boolean = false)
