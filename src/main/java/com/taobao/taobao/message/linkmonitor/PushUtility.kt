/*
 * Tracks push-display traces in a map keyed by trace id. startTrace creates a LinkNode and returns
 * its id. traceId and appendArgsForTrace merge arguments into that node, and traceId also reports
 * right away when it gets an error. endTraceId reports success or failure once and removes the
 * node. Calls with a null or unknown id do nothing. When the config switch is "1", no node is
 * stored and every other call returns at once.
 */
package com.taobao.taobao.message.linkmonitor

import android.util.Log

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgMonitor
import com.taobao.taobao.message.monitor.MonitorUtil

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object PushUtility {
    private const val MPMFLModulePush = "ModulePush"
    private const val MPMFLRoadPush_Push = "RoadPush_Push"
    private const val TAG = "PushUtility"

    const val MPMFLRoadPush_Push_NodeCheckSwitch = "CheckSwitch"
    const val MPMFLRoadPush_Push_NodeFetchConv = "FetchConv"
    const val MPMFLRoadPush_Push_NodeAppPushCenter = "AppPushCenter"
    const val MPMFLRoadPush_Push_NodeBuildModel = "BuildModel"
    const val MPMFLRoadPush_Push_NodeCreateView = "CreateView"
    const val MPMFLRoadPush_Push_NodeShowView = "ShowView"
    const val MPMErrorCodePushConvRemindOff = "ConvRemindOff"
    const val MPMErrorCodePushFetchConvError = "FetchConvError"
    const val MPMErrorCodePushDxViewRendFailed = "DxViewRendFailed"

    const val kMPMPushFLArgKeySource = "source"
    const val kMPMPushFLArgKeyStyle = "style"
    const val kMPMPushFLArgKeyFilter = "filter"
    const val kMPMPushFLArgKeyHitFilter = "hitFilter"
    const val kMPMPushFLTraceId = "PushTraceId"

    /**
     * Entries live from startTrace until a reporting endTraceId; a trace that never reaches it
     * stays here.
     */
    private val linkRoadMap: MutableMap<String, LinkNode> = ConcurrentHashMap()

    @JvmStatic
    fun startTrace(args: MutableMap<String, String>): String? {
        // The id is generated before the switch is checked, so callers always get one; with the
        // switch on it maps to no node, and later calls ignore it.
        val traceId = getTraceId()
        if (downgrade()) {
            return traceId
        }
        // The caller's map is stored as-is, so later merges write into that same map object.
        linkRoadMap[traceId] =
            LinkNode(traceId, MPMFLModulePush, MPMFLRoadPush_Push, args)
        return traceId
    }

    @JvmStatic
    fun traceId(traceId: String?, point: String?, error: String?, args: Map<out String, String>?) {
        if (downgrade()) {
            return
        }
        if (traceId == null) {
            return
        }
        val linkNode = linkRoadMap[traceId] ?: return
        // Arguments are merged even after the node was reported, but nothing is reported again.
        if (args != null) {
            linkNode.args.putAll(args)
        }
        if (linkNode.hasReportSuccRate) {
            return
        }

        // An error marks the node reported without removing it, so a following endTraceId only
        // merges arguments and returns before removal.
        if (error != null) { // 失败
            linkNode.hasReportSuccRate = true
            val jsonStr = JSON.toJSONString(linkNode.args)
            MessageLog.e(TAG, linkNode.linkModuleName + ":" + point + ":" + jsonStr)
            MsgMonitor.commitSuccess(linkNode.linkModuleName, point, jsonStr)
        }
    }

    @JvmStatic
    fun endTraceId(
        traceId: String?,
        point: String?,
        error: String?,
        args: Map<String, String>?,
        needSlsReportError: Boolean = false
    ) {
        if (downgrade()) {
            return
        }
        if (traceId == null) {
            return
        }
        val linkNode = linkRoadMap[traceId] ?: return
        if (args != null) {
            linkNode.args.putAll(args)
        }
        if (linkNode.hasReportSuccRate) {
            return
        }
        // The flag is set before logging, so one node yields at most one report.
        linkNode.hasReportSuccRate = true
        val jsonStr = JSON.toJSONString(linkNode.args)
        if (error == null) {
            MessageLog.e(TAG, linkNode.linkModuleName + ":" + point + ":" + jsonStr)
            MsgMonitor.commitSuccess(linkNode.linkModuleName, point, jsonStr)
        } else {
            MessageLog.e(TAG, linkNode.linkModuleName + ":" + point + ":" + jsonStr)
            MsgMonitor.commitFail(linkNode.linkModuleName, point, jsonStr, error, error)

            try {
                // The extra SLS report runs only when requested and an application exists; any
                // throwable it raises is logged and does not escape.
                if (Env.getApplication() != null && needSlsReportError) {
                    MonitorUtils.slsReport(
                        linkNode.linkModuleName,
                        point,
                        null,
                        error,
                        error,
                        linkNode.args as MutableMap<String, Any>
                    )
                }
            } catch (throwable: Throwable) {
                MessageLog.e(TAG, Log.getStackTraceString(throwable))
            }
        }
        // Reached only on the first report.
        linkRoadMap.remove(traceId)
    }

    @JvmStatic
    fun appendArgsForTrace(traceId: String?, args: Map<String, String>?) {
        if (downgrade()) {
            return
        }
        if (traceId == null) {
            return
        }
        val linkNode = linkRoadMap[traceId] ?: return
        if (args != null) {
            linkNode.args.putAll(args)
        }
    }

    /**
     * Builds a one-entry mutable map, handy as the args argument of the trace calls.
     */
    @JvmStatic
    fun getMap(key: String, value: String): Map<String, String> {
        val map: MutableMap<String, String> =
            HashMap()
        map.put(key, value)
        return map
    }


    @JvmStatic
    private fun getTraceId(): String {
        return MonitorUtil.uuidGenerator()
    }

    @JvmStatic
    private fun downgrade(): Boolean {
        // The config is read on every call; any value other than "1", including the default "0",
        // keeps tracing on.
        return ConfigCenterManager.getBusinessConfig("disablePushShowRateV1", "0") == "1"
    }
}
