/*
 * Builds a short text summary for a message. A non-empty summary from
 * MessageSummaryOpenPointHelper is used first. Otherwise the text is chosen by msgType. Like
 * messages, comment messages, messages of type 504 (split through ImageTextMessageManager) and
 * revoked messages are handled before the message's stored summary is consulted. The remaining
 * types map to fixed bracketed labels or to fields read from their parsed bodies. The identifier
 * and channel type given at construction select both the open point and the account used to tell
 * this user's actions from others'.
 */
package com.taobao.message.launcher.init.dependency

import android.text.TextUtils
import android.util.Log
import com.taobao.message.account.AccountContainer
import com.taobao.message.account.IAccount
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil
import com.taobao.message.datasdk.facade.message.newmsgbody.CommentMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.TemplateMsgBody
import com.taobao.message.datasdk.facade.openpoint.impl.MessageSummaryOpenPointHelper
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.ValueUtil
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

class NewMessageSummaryUtil(identifier: String,channelType:String){

     private val identifier = identifier
     private val channelType = channelType
     private val TAG ="NewMessageSummaryUtil"
     /**
      * Looked up once; null when no account matches the identifier.
      */
     private val account:IAccount?

    init {
        account = AccountContainer.getInstance().getAccount(identifier)
    }

    /**
     * A null message gives "暂无新消息". Any exception thrown while the summary is built is caught at
     * the end and becomes "[其他]".
     */
    fun getMessageSummary(message: Message?):String {
        if (message == null){
            return "暂无新消息"
        }
        //开放点消息摘要
        var messageSummary = MessageSummaryOpenPointHelper.getMessageSummaryByOpenPoint(
            identifier,
            channelType,
            message
        )
        // An open-point result wins over every type rule below, including the revoked check.
        if (!TextUtils.isEmpty(messageSummary)){
            return messageSummary
        }
        try {
        //点赞消息特殊处理
            if (message?.msgType == 56001){
                var extObj = message?.ext
                var messageSummary = "[其他]"
                val likeUserId = ValueUtil.getString(extObj,"likeUserId")
                val srcMsgSendId = ValueUtil.getString(extObj,"srcMsgUserId")
                // account!! throws when no account was found, and the outer catch turns that into
                // "[其他]".
                val accountId = account!!.getUserId().toString()
                val likeUserName = ValueUtil.getString(extObj,"likeUserName")
                val srcMsgUserName = ValueUtil.getString(extObj,"srcMsgUserName")
                // -1 is the default when srcMsgType is absent. Whether "的" plus a description is
                // appended depends on what NewMessageExtUtil returns for it.
                val srcMsgType = ValueUtil.getInteger(extObj,"srcMsgType",-1)
                val srcMsgDesc = NewMessageExtUtil.getMsgDesc(srcMsgType)

                // Liker and original sender are the same person. That gives "你赞了你…" when the
                // person is this account, otherwise "<liker>赞了<sender>…". For example, with both
                // ids "7", account "7" and description D, the result is "你赞了你的D".
                if (likeUserId != null && likeUserId.equals(srcMsgSendId)){
                    if (likeUserId.equals(accountId)){
                        messageSummary = StringBuilder().apply {
                            append("你赞了你")
                            if (!TextUtils.isEmpty(srcMsgDesc)){
                                append("的").append(srcMsgDesc)
                            }
                        }.toString()
                    } else {
                        messageSummary = StringBuilder().apply {
                            if (!TextUtils.isEmpty(likeUserName)){
                                append(likeUserName)
                            }
                            append("赞了")
                            if (!TextUtils.isEmpty(srcMsgUserName)){
                                append(srcMsgUserName)
                            }
                            if (!TextUtils.isEmpty(srcMsgDesc)){
                                append("的").append(srcMsgDesc)
                            }
                        }.toString()
                    }
                } else{
                    // Different people, or no likeUserId. This account as liker gives
                    // "你赞了<sender>…", and as original sender gives "<liker>赞了你…". When it is
                    // neither, the summary stays "[其他]".
                    if (accountId.equals(likeUserId)){
                        messageSummary = StringBuilder().apply {
                            append("你赞了")
                            if (!TextUtils.isEmpty(srcMsgUserName)){
                                append(srcMsgUserName)
                            }
                            if (!TextUtils.isEmpty(srcMsgDesc)){
                                append("的").append(srcMsgDesc)
                            }
                        }.toString()
                    } else if (accountId.equals(srcMsgSendId)){
                        messageSummary = StringBuilder().apply {
                            if (!TextUtils.isEmpty(likeUserName)){
                                append(likeUserName)
                            }
                            append("赞了你")
                            if (!TextUtils.isEmpty(srcMsgDesc)){
                                append("的").append(srcMsgDesc)
                            }
                        }.toString()
                    }
                }
                return messageSummary
            }

        //评论消息特殊处理
        if (message?.msgType == 55001){
            // Comment messages show the body's text, or "[其他]" when it is empty.
            var commentBody =
                CommentMsgBody(message.originalData)
            return if (!TextUtils.isEmpty(commentBody.getText())) commentBody.getText() else "[其他]"
        }

        if (message?.msgType == 504){
            //云消息拆分
            var messages = ImageTextMessageManager.getInstance(identifier,channelType).splitImageTextMessages(listOf(message))
            if (messages != null && messages.size>0){
                var lastMassage = messages.last()
                when(lastMassage.msgType){
                    101 -> {
                        // The cast throws if "text" is missing or not a string, which the outer
                        // catch turns into "[其他]". When an expression summary provider is set, it
                        // rewrites the text.
                        var summary =  lastMassage.originalData.get("text") as String
                        if (ConfigManager.getInstance().expressionSummaryProvider != null){
                            summary = ConfigManager.getInstance().expressionSummaryProvider.convertExpressionSummary(summary)
                        }
                        return summary
                    }
                    102 -> {
                        return "[图片]"
                    }
                    else -> {
                        return "[其他]"
                    }
                }
            }
            return "[其他]"
        }


        // Type 108 and status 2 are checked before the stored summary; they read "你撤回了一条消息"
        // when this account sent the message, and "对方撤回了一条消息" when someone else did.
        if((message?.msgType) == 108
                ||message?.status == 2
        ){
            return if (message.sender?.targetId == account?.userId?.toString()) "你撤回了一条消息" else "对方撤回了一条消息"
        } else if (!TextUtils.isEmpty(message?.summary)){
            // For all other types, a non-empty stored summary takes priority over every type rule
            // below.
            return message.summary
        } else if ((message?.msgType) == 101) {
            try {
                     // A goods-link text gives "[宝贝]" plus the title of the first goodsExt entry.
                     // A failure while reading localExt is swallowed, and the plain text path
                     // below is used instead.
                     if(NewMessageExtUtil.isGoodsUrlMessage(message)){
                         return "[宝贝]" + (message.localExt["goodsExt"] as List<Map<String,String>>)[0]["title"]
                     }
            } catch (e: Exception) {
            }

            var summary = message.originalData?.get("text") as String
            if (ConfigManager.getInstance().expressionSummaryProvider != null) {
                summary =
                    ConfigManager.getInstance().expressionSummaryProvider.convertExpressionSummary(
                        summary
                    )
            }
            return summary
        } else if (message?.msgType == 106){
            // Falls back to "[系统消息]" when the body has no content.
            return (SystemMsgBody(message.originalData).getContent()?:"[系统消息]")
        }else if ((message?.msgType) == 102) {
            var meta: String
                 // show_type defaults to "0"; only "1" marks an animated sticker, without parsing
                 // the body.
                 meta  = NewMessageExtUtil.getMsgBizDataExt(message, "show_type", "0").toString()
           if(TextUtils.equals(meta,"1")){
                 return "[动画表情]"
            } else {
                 try {
                     var msgBody = NewImageMsgBody(message.originalData,message.localExt)
                     val imageUrl = (msgBody!! as NewImageMsgBody).url
                     // Otherwise the URL suffix decides: a URL ending in "gif" gives "[动画表情]" and
                     // any other gives "[图片]". A parse failure also gives "[图片]", logged only in
                     // debug builds.
                     if (imageUrl.endsWith("gif")) {
                         return "[动画表情]"
                      } else {
                          return "[图片]"
                      }
                 } catch (e: Exception) {
                     if (Env.isDebug()) MessageLog.e(TAG,
                         Log.getStackTraceString(e)
                     )
                 }
              return "[图片]"
            }
        }  else if (message?.msgType == 103){

            try {
                var imageMsgBodyEx = NewImageExMsgBody(message.originalData,message.localExt)
                var name: String
                name = if (TextUtils.isEmpty(imageMsgBodyEx.name)) {
                    "[动画表情]"
                } else {
                    // Wraps the name in brackets, so a name "abc" gives "[abc]". An empty name or
                    // a parse failure gives "[动画表情]".
                    StringBuilder(imageMsgBodyEx.name!!).insert(0,"[").append("]").toString()
                }
                return name
            } catch (e :Exception ){
                MessageLog.e(TAG, Log.getStackTraceString(e))
                return "[动画表情]"
            }

        } else if (message?.msgType == 104) {
            return "[语音]"
        }else if (message?.msgType == 105) {
            return "[视频]"
        }else if (message?.msgType == 116){
            return "[位置]"
        }else if (message?.msgType == 109) {
            // Custom and template bodies supply their own header text: the summary for 109 and
            // 503, the title for 129. When it is absent the fallback is "[其他]" or "[卡片]".
            var msgBody = CustomMsgBody(message.originalData)
            val msgBodyHeader = msgBody.getHeader()
            return if (msgBodyHeader != null && msgBodyHeader.summary != null) {
                msgBodyHeader.summary
            } else "[其他]"
        }else if (message?.msgType == 503){
            var msgBody = TemplateMsgBody(message.originalData)
            val msgBodyHeader =
                msgBody.header
            return if (msgBodyHeader != null && msgBodyHeader.summary != null) {
                msgBodyHeader.summary
            } else "[卡片]"
        }
        else  if (message?.msgType == 129) {
            var msgBody = TemplateMsgBody(message.originalData)
            val msgBodyHeader =
                msgBody.header
            return if (msgBodyHeader != null && msgBodyHeader.title != null) {
                msgBodyHeader.title
            } else "[卡片]"
        }
        else  if (message?.msgType == 111){
            return "[宝贝]"
        } else if (message?.msgType == 112) {
            return "[店铺]"
        }else if (message?.msgType == 137 || message?.msgType == 114 || message?.msgType == 113) {
            return "[链接]"
        }else if (message?.msgType == 120) {
            return "[名片]"
        }else if (message?.msgType == 110) {
            return "[卡片]"
        }else if (message?.msgType == 107) {
            return "[文件]"
        }
        // Reached by any msgType not matched above.
        return  "[其他]"
        } catch (e: Exception) {
            // Logs the stack trace in every build, unlike the image path, then falls back to
            // "[其他]".
            MessageLog.e(TAG, Log.getStackTraceString(e))
            return "[其他]"
        }
    }
}
