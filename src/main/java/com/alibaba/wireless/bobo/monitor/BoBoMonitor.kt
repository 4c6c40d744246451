/*
 * Reports BOBO exposure and UI events through DataTrack. Exposure sends only the expoData string.
 * Auto-dismiss, click and close each read the args object under uiTrackInfo.<event>, turn every
 * value into a string, and report it with viewClick.
 */
package com.alibaba.wireless.bobo.monitor

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.core.optString
import com.alibaba.wireless.ut.DataTrack
import java.util.HashMap

object BoBoMonitor {


    fun boboViewExpose(viewName: String, trackInfo: JSONObject?) {
        val args = HashMap<String, String>()
        // A null trackInfo or a missing key yields "", so the exposure is still reported.
        args["expoData"] = trackInfo.optString("expoData")
        DataTrack.getInstance().viewExpose(
            "BOBO", viewName, 0, args
        )
    }

    fun boboUIAutoDismiss(
        viewName: String,
        trackInfo: JSONObject?,
        extras: Map<String, Any?>? = null
    ) {
        // If any level of this chain is missing, the result is null and no event is sent.
        val formatTrackInfo =
            trackInfo?.getJSONObject("uiTrackInfo")?.getJSONObject("autoDismiss")?.getJSONObject("args")
        formatTrackInfo?.let {
            val args = HashMap<String, String>()
            for (key in it.keys) {
                val value = it[key]
                // String templating turns a null value into the text "null" instead of skipping
                // it.
                args[key] = "$value"
            }
            // Extras are written after the tracked args, so an extras key replaces a trackInfo key
            // with the same name.
            extras?.forEach { (key, value) -> args[key] = "$value" }
            DataTrack.getInstance().viewClick("BOBO", viewName, args)
        }
    }

    fun boboUIClick(
        viewName: String,
        trackInfo: JSONObject?,
        extras: Map<String, Any?>? = null
    ) {
        val formatTrackInfo =
            trackInfo?.getJSONObject("uiTrackInfo")?.getJSONObject("click")?.getJSONObject("args")
        formatTrackInfo?.let {
            val args = HashMap<String, String>()
            for (key in it.keys) {
                val value = it[key]
                args[key] = "$value"
            }
            extras?.forEach { (key, value) -> args[key] = "$value" }
            DataTrack.getInstance().viewClick("BOBO", viewName, args)
        }
    }

    /**
     * Unlike click and auto-dismiss, close takes no extras and sends only the configured args.
     */
    fun boboUIClose(viewName: String, trackInfo: JSONObject?) {
        val formatTrackInfo =
            trackInfo?.getJSONObject("uiTrackInfo")?.getJSONObject("close")?.getJSONObject("args")
        formatTrackInfo?.let {
            val args = HashMap<String, String>()
            for (key in it.keys) {
                val value = it[key]
                args[key] = "$value"
            }
            DataTrack.getInstance().viewClick("BOBO", viewName, args)
        }
    }
}
