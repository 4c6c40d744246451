/*
 * Stores and queries ResourceModel records for one identifier, converting each model to a
 * ResourceModelPO row and back. The DAO comes lazily from the identifier's DatabaseManager
 * session. Every method except getModels quietly does nothing when that DAO is absent, while
 * getModels needs it for any non-empty scene list. Scenes are matched on aScene, optionally on
 * dScene and expiry, with one condition per scene OR-ed together.
 */
package com.taobao.message.container.config.db.orm

import com.alibaba.fastjson.JSON
import com.taobao.message.container.config.db.DatabaseManager
import com.taobao.message.container.config.json2Map
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TimeStamp

import org.greenrobot.greendao.query.WhereCondition

/**
 * resource model dao
 */
class ResourceModelDAO (private val identifier: String) {

    /**
     * This is resolved once on first use; if the session was null then, it stays null for this
     * object's lifetime even if the database opens later.
     */
    private val mDAO: ResourceModelPODao?
            by lazy {
                DatabaseManager.getInstance(identifier).getSession()?.resourceModelPODao
            }

    fun addModels(models: List<ResourceModel>) {
        // Writes the whole batch in one transaction; with no DAO the models are dropped.
        mDAO?.insertOrReplaceInTx(convertModel2POs(models))
    }

    fun getModels(sceneList: List<Scene>, checkD: Boolean = false, checkExpire: Boolean = false): MutableList<ResourceModel> {
        // An empty scene list returns a fresh empty list without touching the DAO.
        return if (CollectionUtil.isEmpty(sceneList)) {
            ArrayList<ResourceModel>()
        } else {
            var result: List<ResourceModelPO>?
            var query: WhereCondition? = null
            val conditionList = mutableListOf<WhereCondition>()
            val queryBuilder = mDAO!!.queryBuilder()
            for (i in sceneList.indices) {
                var curCondition: WhereCondition
                val sceneDO = sceneList[i]
                // With checkD a scene matches on both dScene and aScene, otherwise on aScene
                // alone; here dScene is compared as given, not mapped to an empty string.
                curCondition = if (checkD) {
                    queryBuilder.and(ResourceModelPODao.Properties.DScene.eq(sceneDO.dScene),
                            ResourceModelPODao.Properties.AScene.eq(sceneDO.aScene))
                } else {
                    ResourceModelPODao.Properties.AScene.eq(sceneDO.aScene)
                }
                if (checkExpire) {
                    // Keeps only rows whose expireTime is strictly later than now, the exact
                    // complement of what checkExpireModels deletes.
                    curCondition = queryBuilder.and(curCondition,
                            ResourceModelPODao.Properties.ExpireTime.gt(TimeStamp.getCurrentTimeStamp()))
                }
                // the first scene's condition is the base, the others are OR-ed onto it
                if (query == null) {
                    query = curCondition
                } else {
                    conditionList.add(curCondition)
                }
            }

            result = if (conditionList.size > 0)
                // whereOr takes two fixed conditions, so the first scene and the first extra one
                // are passed directly and the rest as varargs. For example, scenes A, B and C give
                // query=A and list=[B, C], which yields A OR B OR C.
                queryBuilder.whereOr(query!!, conditionList[0],
                        *(conditionList - conditionList[0]).toTypedArray()
                ).list()
            else
                queryBuilder.where(query!!).list()

            // A null result is treated as no rows.
            return convertPO2Models(result ?: ArrayList<ResourceModelPO>())
        }
    }

    fun removeModelsByScene(sceneList: List<Scene>) {
        val conditionList = mutableListOf<WhereCondition>()
        // Without a DAO nothing is removed.
        val queryBuilder = mDAO?.queryBuilder() ?: return

        for (i in sceneList.indices) {
            val sceneDO = sceneList[i]
            // a row matches a scene only when both dScene and aScene are equal; a null dScene is
            // stored as an empty string, so it is compared as one. The scenes are OR-ed.
            val curCondition = queryBuilder.and(ResourceModelPODao.Properties.DScene.eq(sceneDO.dScene ?: ""),
                    ResourceModelPODao.Properties.AScene.eq(sceneDO.aScene))
            conditionList.add(curCondition)
        }
        // every scene adds one condition; whereOr needs at least two, so a single one uses where
        if (conditionList.size > 0) {
            // The matching rows are loaded first, then deleted together in one transaction below.
            val poList = (if (conditionList.size > 1) queryBuilder.whereOr(conditionList[0], conditionList[1],
                    *(conditionList - conditionList[0] - conditionList[1]).toTypedArray()
            ) else queryBuilder.where(conditionList[0])).list()
            if (poList != null && poList.isNotEmpty()) {

                mDAO?.deleteInTx(poList)
            }
        }
    }

    fun removeModelsByConditions(conditions : List<WhereCondition>) {
        // All conditions go to where and are AND-ed, so a row is deleted only if it meets every
        // one; an empty list deletes nothing.
        if(!conditions.isEmpty()) {
            val poList =  mDAO?.queryBuilder()?.where(conditions[0],
                    *(conditions-conditions[0]).toTypedArray()
            )?.list()
            if (poList != null && poList.isNotEmpty()) {
                mDAO?.deleteInTx(poList)
            }
        }
    }


    fun checkExpireModels() {
        // Rows whose expireTime is at or before the current timestamp count as expired and are
        // deleted in one transaction.
        val condition = ResourceModelPODao.Properties.ExpireTime.le(TimeStamp.getCurrentTimeStamp())
        val queryBuilder = mDAO?.queryBuilder()
        val poList = queryBuilder?.where(
                condition
        )?.list()
        if (poList != null && poList.isNotEmpty()) {
            mDAO?.deleteInTx(poList)
        }
    }

    private fun convertModel2POs(models: List<ResourceModel>): MutableList<ResourceModelPO> {
        val models1 = ArrayList<ResourceModelPO>(models.size)
        for (p in models.indices) {
            models1 += convertModel2PO(models[p])
        }
        return models1
    }

    private fun convertModel2PO(model: ResourceModel): ResourceModelPO {
        val po = ResourceModelPO()
        // A null dScene is stored as an empty string, the form removeModelsByScene searches for.
        po.dScene = if (model.scene.dScene == null) "" else model.scene.dScene
        po.aScene = model.scene.aScene
        po.resAddress = model.resAddress
        po.resJson = model.resJson
        po.identity = model.identity
        po.version = model.version
        po.expireTime = model.expireTime
        // The scene's ext map is persisted as a JSON string; an empty ext is stored as null.
        po.ext = if (CollectionUtil.isEmpty(model.scene.ext)) null else JSON.toJSONString(model.scene.ext)
        return po
    }

    private fun convertPO2Models(pos: List<ResourceModelPO>): MutableList<ResourceModel> {
        val models = ArrayList<ResourceModel>(pos.size)
        for (p in pos.indices) {
            models += convertPO2Model(pos[p])
        }
        return models
    }

    /**
     * A null ext stays null and any other ext is parsed back with json2Map; a dScene stored as
     * empty comes back as an empty string, not null.
     */
    private fun convertPO2Model(po: ResourceModelPO) =
            ResourceModel(Scene(po.aScene, po.dScene, if (po.ext == null) null else po.ext.json2Map()), po.resAddress,
                    po.resJson, po.identity, po.version, po.expireTime)
}
