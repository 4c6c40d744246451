/*
 * Startup task that initializes DAI through DaiInit. Its configuration has a user adapter that
 * supplies the logged-in user id, the TTID and the device UTDID, and its debug mode follows
 * Global.isDebug. A key map naming the app mro and its TTID is passed alongside.
 */
package com.alibaba.mro.init.normal

import com.alibaba.mro.init.BaseInitTask
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.dai.DaiInit
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.util.AppUtil
import com.tmall.android.dai.DAI
import com.tmall.android.dai.adapter.DAIUserAdapter
import com.ut.device.UTDevice

import java.util.HashMap

class DaiInitTask : BaseInitTask(){
    override fun execute(action: String?) {
        val daisKey: MutableMap<String, String> = HashMap<String, String>()
        daisKey["appName"] = "mro"
        daisKey["ttid"] = AppUtil.getTTID()
        DaiInit.daiInit(
                AppUtil.getApplication(),
                DAI.newConfigurationBuilder(AppUtil.getApplication())
                        .setUserAdapter(object : DAIUserAdapter {
                            // Each adapter method reads its value on every call instead of
                            // capturing it at init, so a login after startup can show up in what
                            // DAI receives.
                            override fun getUserId(): String {
                                return LoginStorage.getInstance().userId
                            }
                            override fun getTtid(): String {
                                return AppUtil.getTTID()
                            }
                            override fun getUtdid(): String {
                                return UTDevice.getUtdid(AppUtil.getApplication())
                            }
                        })
                        .setDebugMode(Global.isDebug())
                        .create(),
                daisKey
        )
    }

    override fun getTaskName(): String = "dai"
}
