/*
 * Reads string switches from the config provider's "mpm_data_switch" group and turns them into
 * degrade flags and minimum-version checks, asking the provider again on every call.
 */
package com.taobao.message.container.config.switch_

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.kit.ConfigManager

object SwitchHelper {

    /**
     * A 服务降级
     */
    val isDegradeA: Boolean
        get() {
            val degrade = getConfigInfo("degradeBaseServerConfig", "0")
            // Only the exact string "1" turns the flag on; a missing provider yields null and so
            // false.
            return "1" == degrade
        }

    /**
     * D 服务降级
     */
    val isDegradeD: Boolean
        get() {
            val degrade = getConfigInfo("degradeChatServerConfig", "0")
            return "1" == degrade
        }

    fun isExpireVersion(model: ResourceModel): Boolean {
        // Defaults to the model's own version, so with no entry the comparison is equal and false;
        // for example, version 3 against a configured "5" returns true.
        val minVersion = getConfigInfo("PageLayout_" + model.identity, model.version.toString())
        try {
            // A null or non-numeric value throws here and falls through to false.
            return model.version < Integer.valueOf(minVersion!!)
        } catch (e: Exception) {
        }

        return false
    }

    fun isForceExpireVersion(model: ResourceModel): Boolean {
        val minVersion = getConfigInfo("PageLayout_Force_" + model.identity, model.version.toString())
        try {
            return model.version < Integer.valueOf(minVersion!!)
        } catch (e: Exception) {
        }

        return false
    }

    fun isExpireVersion(configIdentity: String, configVersion: Int): Boolean {
        val minVersion = getConfigInfo("PageLayout_$configIdentity", configVersion.toString())
        try {
            return configVersion < Integer.valueOf(minVersion!!)
        } catch (e: Exception) {
        }

        return false
    }

    private fun getConfigInfo(key: String, defaultValue: String): String? {
        val configurableInfoProvider = ConfigManager.getInstance().configurableInfoProvider
        return configurableInfoProvider?.getConfig("mpm_data_switch", key, defaultValue)
    }


}
