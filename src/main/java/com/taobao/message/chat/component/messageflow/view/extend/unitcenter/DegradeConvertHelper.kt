/*
 * Maps message types to fallback text and decides whether a URL should be blocked with a toast,
 * both driven by remote JSON configs with local defaults. The text lookup keeps one parsed config
 * in shared state and reparses only when the config string's length changes. The URL check matches
 * rules from a cached config by host and path plus optional query fragments.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.component.messageflow.data.MessageVO
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody
import com.taobao.message.datasdk.facade.message.util.CustomMsgBodyExtUtil
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.config.OrangeConfigCacheUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

object DegradeConvertHelper {
    private const val DEFAULT_CONFIG = "{}"
    const val MSGTYPE2TEXT = "msgtype2text"
    const val TAG = "cbq@degrade"
    /**
     * Last parsed msgtype2text config and, below, the length of the string it came from; -1 forces
     * a parse on first use.
     */
    private var msgtype2textObject:JSONObject? = null
    private var length: Int? = -1
    fun msgtype2text(msgVo:MessageVO<*>):String?{
        val msgType = msgVo?.msgType?:null
        var text:String? = null
        text = msgtype2text(msgType.toString())
        // For 109 without a direct entry, the custom subtype is appended, e.g. subtype 5 is looked
        // up as "109.5".
        if(text==null && 109 == msgType){
            try {
                val message =  msgVo.originMessage as Message
                val customMsgType = CustomMsgBodyExtUtil.getCustomMsgType(CustomMsgBody(message.originalData))
                text = msgtype2text("109.${customMsgType}")
            }catch (t:Throwable){
                MessageLog.e(TAG,Log.getStackTraceString(t))
            }
        }
        return text
    }

    fun msgtype2text(msgType: String): String? {
        val  mConfig:String = ConfigCenterManager.getBusinessConfig(MSGTYPE2TEXT,Env.getDefaultConfig("msgtype_2_text", DEFAULT_CONFIG))
        val real_length = mConfig?.length
        //配置长度变化时才重新解析
        if (null == length || length != real_length) {
            // On a parse failure the previous object stays cached, yet length is still updated, so
            // the same string is not retried.
            try {
                msgtype2textObject =  JSON.parseObject(mConfig)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            length = real_length
        }
        // Null when nothing was parsed or the type has no entry.
        return msgtype2textObject?.getString(msgType)
    }

    /**
     * 根据本地协议定制化拦截
     * @return
     *  true：被拦截（已弹出toast）
     */
    fun checkInterceptByUrl(mContext: Context?, url: String,configKey:String?):Boolean{
        try {
            if(TextUtils.isEmpty(url) ) return false
            val uri= Uri.parse(url)
            val key = uri.host + uri.path
            val defaultConfig: String = Env.getDefaultConfig(configKey!!, DEFAULT_CONFIG)
            val config: JSONObject = OrangeConfigCacheUtil.getCachedJSONConfig(configKey, defaultConfig)!!
            val interceptRule: JSONObject? = config.getJSONObject(key)
            if (interceptRule != null) {
                val needCheckQueryAry: JSONArray? = interceptRule.getJSONArray("queryContents")
                val query = uri.query
                var checkResult = true
                //配置了queryContents时，url的query需包含其中每一项
                if (needCheckQueryAry != null){
                    // With queryContents set, a missing query fails the check and every item must
                    // be a substring of the query.
                    checkResult = query != null
                    for (index in 0 until needCheckQueryAry.size){
                        val needCheckQuery = needCheckQueryAry.getString(index)
                        if(!(query?.contains(needCheckQuery)?:false)){
                            checkResult = false
                            break
                        }
                    }
                }
                if(checkResult){
                    val toast: String? = interceptRule.getString("toast")
                    // A matching rule without toast text does not intercept.
                    if (!TextUtils.isEmpty(toast)) {
                        MessageLog.w(TAG,"$configKey intercepted toast for : $url")
                        // True is returned at once; the toast appears when the posted Runnable
                        // runs.
                        UIHandler.post(Runnable {
                            Toast.makeText(mContext,toast, Toast.LENGTH_LONG).show()
                        })
                        return true;
                    }
                }
            }
        }catch (t:Throwable){
            // Any error, including a null configKey, is logged and the URL is not intercepted.
            MessageLog.e(TAG,Log.getStackTraceString(t))
        }
        return false
    }
}
