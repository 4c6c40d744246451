/*
 * Caches business config values as parsed JSON objects, one per key, and reloads them when the
 * mpm_business_switch namespace reports a new config version. On a cache miss, a key's current
 * value is parsed and stored and a listener is registered for it. Later calls return the cached
 * object, and any failure returns a fresh empty object instead.
 */
package com.taobao.message.kit.config

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object OrangeConfigCacheUtil {

    private val configJSObjMap = ConcurrentHashMap<String, JSONObject>()

    @JvmStatic
    fun getCachedJSONConfig(configKey: String, defaultConfig: String) : JSONObject? {
        return try {
            if (configJSObjMap[configKey] != null) {
                configJSObjMap[configKey]
            } else {
                // Storing the value first makes sure the map entry read after registration exists.
                setValue(configKey, defaultConfig)
                OrangeConfig.getInstance().registerListener(arrayOf("mpm_business_switch"), object: OConfigListener {
                    // Starts at "0", so the first update carrying any other version reloads the
                    // key.
                    private var lastVersion = "0"
                    override fun onConfigUpdate(namespace: String?, args: MutableMap<String, String>) {
                        val version = args["configVersion"]
                        if (version != null) {
                            // Each listener records the version it last applied, so every key
                            // refreshes once per new version.
                            if (version != lastVersion) {
                                lastVersion = version
                                setValue(configKey, defaultConfig)
                            }
                        }
                    }
                }, false)
                configJSObjMap[configKey]
            }
        } catch (e: Throwable) {
            MessageLog.e("OrangeConfigCacheUtil", Log.getStackTraceString(e))
            JSONObject()
        }
    }

    /**
     * A blank value or a null parse result becomes an empty object. Malformed JSON throws, and on
     * a first call the caller's catch returns an empty object without caching it, so the next call
     * tries again.
     */
    private fun setValue(configKey: String, defaultConfig: String) {
        val businessConfig = ConfigCenterManager.getBusinessConfig(configKey, defaultConfig)
        if (TextUtils.isEmpty(businessConfig)) {
            configJSObjMap[configKey] = JSONObject()
        } else {
            configJSObjMap[configKey] = JSON.parseObject(businessConfig) ?: JSONObject()
        }
    }
}
