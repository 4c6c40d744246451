/*
 * Opens the system dialer with a phone number taken from the first argument of a DinamicX event.
 * The dialer is started from the application context. If the number is missing, null or empty,
 * nothing is dialed and a toast appears only in debug builds.
 */
package com.alibaba.mro.lightoffer.event

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

class DXMroContactEventHandler : DXAbsEventHandler() {
    override fun handleEvent(event: DXEvent, args: Array<Any?>, runtimeContext: DXRuntimeContext) {
        if (args.isEmpty() || args[0] == null) {
            postDebugError()
            return
        }
        val phone = args[0] as String
        // This check catches an empty string, which passes the null check above.
        if (TextUtils.isEmpty(phone)) {
            postDebugError()
        } else {
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$phone")
            intent.data = data
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            AppUtil.getApplication().startActivity(intent)
        }
    }

    private fun postDebugError() {
        if (Global.isDebug()) {
            ToastUtil.showToast("电话号码为空")
        }
    }


    companion object {
        const val DX_EVENT_MROCONTACT: Long = -1473370347049821148L
    }

}
