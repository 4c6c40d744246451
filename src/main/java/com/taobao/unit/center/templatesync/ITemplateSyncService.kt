package com.taobao.unit.center.templatesync

import com.taobao.unit.center.data.UnitCenterTemplateData

/**
 * The unit center's template service: template data and layout ids by template id, kept in sync
 * with the server.
 */
interface ITemplateSyncService {
    fun init()
    fun getTemplateData(templateId: Int): String?
    fun getTemplateDataModel(templateId: Int): UnitCenterTemplateData?
    fun getLayoutId(templateId: Int): String?
    fun getLayoutStyle(layout: String): String
    fun containTemplate(templateId: Int): Boolean
    fun addSyncLisenter(lisenter: ISyncLisenter)
    fun removeSyncLisenter(lisenter: ISyncLisenter)

    interface ISyncLisenter {
        fun onSync()
    }
}
