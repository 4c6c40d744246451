package com.taobao.message.container.config.adapter.impl

import com.taobao.message.kit.config.ConfigCenterManager
import kotlin.random.Random

/**
 * Samples which page config requests may reach the server. The rate (of 10000) for a request type
 * (0 prefetch, 2 single page, 3 chat, 4 quick chat), optionally per biz type, comes from the config
 * center ("pageRequestSampling_<type>[_<bizType>]", all by default); a request outside the sample
 * reads only the local store ("force_local").
 */
object PageRequestSampling {

    @JvmStatic
    fun samplingStrategy(type: Int, bizType: String?): String {
        var rate = ConfigCenterManager.getDataConfig("pageRequestSampling_$type", "10000")
        if (bizType != null) {
            rate = ConfigCenterManager.getDataConfig("pageRequestSampling_${type}_$bizType", rate)
        }
        val sample = rate.toIntOrNull() ?: 10000
        return if (Random.nextInt(10000) < sample) "remote_while_invalid_local" else "force_local"
    }
}
