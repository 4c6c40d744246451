/*
 * Forwards full-link trace points from the message SDK to the monitor adapter held by
 * ConfigManager. Each of the four commit methods turns its point into a FullLinkParam with the
 * same builder chain. The user id comes from the point or, failing that, from the account resolved
 * at construction. The message, conversation and login paths also pack the point's infos (and, for
 * messages, its index) into a tile ext map. When the code is not "1000" they also send a
 * MonitorErrorParam whose module comes from getModule. Null points are only logged, and with no
 * adapter set nothing is sent.
 */
package com.taobao.message.launcher.init.dependency

import android.text.TextUtils
import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.provider.MonitorErrorParam
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.messagesdk.host.IFullLink
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkConvPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkLoginPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint
import java.util.LinkedHashMap

class FullLinkImpl(identifier: String) : IFullLink {
    /**
     * Resolved once in init and never refreshed; it is null when AccountContainer has no account
     * for the identifier. It fills in the user id of points that carry none, and it is the user id
     * of every error report, even when the point has its own.
     */
    private val userId: String?

    init {
        var account = AccountContainer.getInstance().getAccount(identifier)
        if(account != null){
            userId = account.getUserId().toString()
        } else {
            userId = null
        }
    }


    override fun commitFullLinkMsgData(data: FullLinkMsgPoint?) {
        if(data != null){
            // Insertion-ordered, so "infos" comes before "index" in the tile ext. Null values are
            // left out, so a point with neither gives an empty map.
            var allExt = LinkedHashMap<String, Any>()
            var msgInfos = data.infos
            if(msgInfos != null){
                allExt.put("infos", msgInfos)
            }
            if(data.index != null){
                allExt.put("index", data.index!!)
            }

            // The point's usrId wins over the account's id, so a point with usrId "u1" is sent as
            // "u1" whatever account this instance holds.
            var fullLinkParam = FullLinkParam.Builder(
                data.typeId,
                data.tcid,
                data.tctp,
                data.stctp,
                data.stepId,
                data.parent,
                data.code,
                data.direction
            ).userId(data.usrId?:userId).serverId(data.srvid).
            deviceId(data.deviceId).
            appKey(data.appKey).
            appVersion(data.appVersion).
            sdkVersion(data.sdkVersion).
            ext(data.ext).
            tileExt(allExt).needLocalMonitor(true).
            build()
            // Read on each call rather than cached, so an adapter set after construction is still
            // used; with none set the trace point is dropped.
            var monitorAdapter = ConfigManager.getInstance().monitorAdapter
            monitorAdapter?.fullLink(fullLinkParam)


            // TextUtils.equals accepts null, and a null code is not equal to "1000", so it is
            // reported as an error too.
            if (!TextUtils.equals(data.code, "1000")) {
                // The message of the error report is the whole point's toString(), and the trace
                // id comes from tcid.
                var monitorErrorParam = MonitorErrorParam.Builder(getModule(data!!.typeId), data.stepId, data.code, data!!.toString()).
                    traceId(data.tcid).userId(userId).build()
                var monitorAdapter = ConfigManager.getInstance().monitorAdapter
                monitorAdapter?.monitorError(monitorErrorParam)
            }
        } else {
            MessageLog.e("FullLinkImpl","commitFullLinkMsgData is null")
        }
    }

    override fun commitFullLinkRelationData(data: FullLinkRelationPoint?) {

        if(data != null){
            // Logs the whole point at error level on every call, not only on failure.
            MessageLog.e("FullLinkImpl","commitFullLinkRelationData("+data+")")
            // Unlike the other commits, tctp is fixed to "-2" instead of taken from the point. No
            // tile ext is attached, and no error report is sent whatever the code.
            var fullLink = FullLinkParam.Builder(data.typeId, data.tcid, "-2", data.stctp, data.stepId, data.parent, data.code, data.direction)
                .userId(data.usrId?:userId).serverId(data.srvid).
                deviceId(data.deviceId).
                appKey(data.appKey).
                appVersion(data.appVersion).
                sdkVersion(data.sdkVersion).
                ext(data.ext).
                needLocalMonitor(true).
                build()
            var monitorAdapter = ConfigManager.getInstance().monitorAdapter
            monitorAdapter?.fullLink(fullLink)
        } else {
            MessageLog.e("FullLinkImpl","commitFullLinkRelationData data is null")
        }
    }

    override fun commitFullLinkConvData(data: FullLinkConvPoint?) {
        if(data != null){
            // Only "infos" goes into the tile ext here; conversation points add no index.
            var allExt = LinkedHashMap<String, Any>()
            var convInfos = data.infos
            if(convInfos != null){
                allExt.put("infos", convInfos)
            }

            var fullLinkParam = FullLinkParam.Builder(
                data.typeId,
                data.tcid,
                data.tctp,
                data.stctp,
                data.stepId,
                data.parent,
                data.code,
                data.direction
            ).userId(data.usrId?:userId).serverId(data.srvid).
            deviceId(data.deviceId).
            appKey(data.appKey).
            appVersion(data.appVersion).
            sdkVersion(data.sdkVersion).
            ext(data.ext).
            tileExt(allExt).needLocalMonitor(true).
            build()

            var monitorAdapter = ConfigManager.getInstance().monitorAdapter
            monitorAdapter?.fullLink(fullLinkParam)

            if (!TextUtils.equals(data.code, "1000")) {
                var monitorErrorParam = MonitorErrorParam.Builder(getModule(data!!.typeId), data.stepId, data.code, data!!.toString()).
                    traceId(data.tcid).userId(userId).build()
                var monitorAdapter = ConfigManager.getInstance().monitorAdapter
                monitorAdapter?.monitorError(monitorErrorParam)
            }
        } else {
            MessageLog.e("FullLinkImpl","commitFullLinkConvData data is null")
        }
    }

    override fun commitFullLinkLoginData(data: FullLinkLoginPoint?) {
        if(data != null){
            // Same shape as the conversation path: infos only, then the trace point, then an error
            // report for any code other than "1000".
            var allExt = LinkedHashMap<String, Any>()
            var loginInfos = data.infos
            if(loginInfos != null){
                allExt.put("infos", loginInfos)
            }

            var fullLinkParam = FullLinkParam.Builder(
                data.typeId,
                data.tcid,
                data.tctp,
                data.stctp,
                data.stepId,
                data.parent,
                data.code,
                data.direction
            ).userId(data.usrId?:userId).serverId(data.srvid).
            deviceId(data.deviceId).
            appKey(data.appKey).
            appVersion(data.appVersion).
            sdkVersion(data.sdkVersion).
            ext(data.ext).
            tileExt(allExt).needLocalMonitor(true).
            build()

            var monitorAdapter = ConfigManager.getInstance().monitorAdapter
            monitorAdapter?.fullLink(fullLinkParam)

            if (!TextUtils.equals(data.code, "1000")) {
                var monitorErrorParam = MonitorErrorParam.Builder(getModule(data!!.typeId), data.stepId, data.code, data!!.toString()).
                traceId(data.tcid).userId(userId).build()
                var monitorAdapter = ConfigManager.getInstance().monitorAdapter
                monitorAdapter?.monitorError(monitorErrorParam)
            }
        } else {
            MessageLog.e("FullLinkImpl","commitFullLinkLoginData data is null")
        }
    }

    /**
     * Maps typeId 4 to "AMP" and any other value, such as 1 or 0, to "BC". It is used only as the
     * module of error reports.
     */
    private fun getModule(typeId: Int): String {
        return if (typeId == 4) {
            "AMP"
        } else {
            "BC"
        }
    }
}
