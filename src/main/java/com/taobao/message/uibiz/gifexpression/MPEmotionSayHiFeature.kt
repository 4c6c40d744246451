/*
 * Shows a GIF-emotion greeting bar above the chat input when the conversation's earliest
 * greeting-tagged message has no later reply from the current account and the bar has not yet been
 * shown for this conversation. On mount it finds the chat group, which is either the parent itself
 * or a named child, and builds one MPEmotionSearchComponent with source "SOURCETYPE_SAYHI". The
 * first-page event schedules a 500 ms check that may attach that component and start a keyword
 * search. The search-success event shows its view and clears a per-conversation flag in
 * SharedPreferences. Item-click, close and content-visible events send the chosen GIF or remove
 * the bar.
 */
package com.taobao.message.uibiz.gifexpression

import com.alibaba.fastjson.JSON
import com.alibaba.mro.R
import com.taobao.message.account.AccountContainer
import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.chat.component.composeinput.ChatComponent
import com.taobao.message.chat.component.expression.IExpressionService
import com.taobao.message.chat.component.messageflow.data.MessageVO
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.statistic.CT

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

/**
 * 根据消息自动出动态表情打招呼
 * 在页面创建 可以通过用户第一条是表情 创建scene 进入到MPEmotionSearchComponent
 */
@ExportExtension
class MPEmotionSayHiFeature: ChatBizFeature() {

    /**
     * NAME is what getName returns, and KEY_SAYHI_KEYWORDS is the config key for the search
     * keyword. The "SOURCETYPE_SAYHI" literal used below ties the component's events back to this
     * feature.
     */
    companion object{
        const val TAG = "MPEmotionSayHiFeature"
        const val NAME = "extension.message.chat.emotion.sayhi"
        // sayHi关键字
        const val KEY_SAYHI_KEYWORDS= "sayhi_keywords"
    }

    /**
     * Set in componentWillMount and read in componentDidMount, so the mount calls must come in
     * that order for iChat to be resolved.
     */
    private var mParent: AbsComponentGroup<*>? = null
    /**
     * Stays null when neither the parent nor its named child implements IChat. handleEvent then
     * passes every event straight to the superclass.
     */
    private var iChat: AbsComponentGroup<*>? = null

    //当前打招呼的表情Type
    private var mFirstHiFiveMsgType: String? = null

    /**
     * Created once in componentDidMount, and only when iChat implements IChat. It is attached to
     * the chat later, on demand.
     */
    private var emotionSearchComponent: MPEmotionSearchComponent?=null

    override fun componentWillMount(parent: AbsComponentGroup<*>) {
        super.componentWillMount(parent)
        mParent = parent
    }

    //start:6.打开动态表情组件
    override fun componentDidMount() {
        super.componentDidMount()
        if (mParent !is ChatContract.IChat) {
            // The safe cast yields null if the named child is missing or is not an
            // AbsComponentGroup.
            iChat = mParent?.getComponentByName("component.message.chat.MessageFlowWithInput") as? AbsComponentGroup<*>
        } else {
            iChat = mParent
        }
        if (iChat is ChatContract.IChat) {
            //7.创建 MPEmotionSearchComponent，SOURCETYPE_SAYHI 为事件来源类型
            emotionSearchComponent = MPEmotionSearchComponent(iChat as ChatContract.IChat,"SOURCETYPE_SAYHI")
            // Copies this feature's identity and data source into the search model at mount time.
            emotionSearchComponent?.modelImpl?.identifier=mIdentity
            emotionSearchComponent?.modelImpl?.identifierType=mDataSource
        }
    }

    override fun handleEvent(event: BubbleEvent<*>): Boolean {
        if (iChat !is ChatContract.IChat) {
            return super.handleEvent(event)
        }

        when (event.name) {
            "event.message.first.page" -> {
                // 延迟 500ms 触发打招呼动作
                //start:4.关注"first_page"事件并延迟500ms判断是否有表情打招呼
                if ("1" == ConfigCenterManager.getBusinessConfig("degrade_sayhi","0")) {
                    // A config value of "1" for "degrade_sayhi" turns the greeting check off. The
                    // default "0" keeps it on.
                    MessageLog.e(TAG, "degrade")
                    return super.handleEvent(event)
                }
                // Runs on the UI handler 500 ms later, so it reads the message list as it stands
                // then. The code inside casts iChat to ChatComponent.
                UIHandler.postDelayed(Runnable {
                    val chatComponent = iChat as ChatComponent
                    val flow: MessageFlowContract.IMessageFlow = chatComponent.getMessageFlowInterface()
                    val messageList: List<MessageVO<*>>? = flow.getMessageVOList()
                    MessageLog.e(TAG, "receive event " + event.name)
                    if (messageList == null || messageList.isEmpty()) {
                        MessageLog.e(TAG, "ret because messageList is Empty")
                        return@Runnable
                    }
                    // Copies the origin messages and sorts them by sortedTime, earliest first.
                    // This lets the scan meet the oldest greeting before any later replies.
                    var sortedList: MutableList<Message> = ArrayList()
                    for (messageVO in messageList) {
                        val message = messageVO.originMessage as Message
                        sortedList.add(message)
                    }
                    Collections.sort(sortedList, messageSmallComparator)
                    var findHiFive = false
                    var hasselfSentMsg = false
                    val acount = AccountContainer.getInstance().getAccount(mIdentity)
                    // The first message whose ext has a non-empty string under
                    // "firstHiFiveMsgType" sets findHiFive and records that type. After that, any
                    // message whose sender target id and type match the account clears the flag
                    // and ends the scan. Example: [tagged, peer, self] gives no bar, while
                    // [tagged, peer] keeps findHiFive true. Senders before the tagged message are
                    // never checked.
                    for (message in sortedList) {
                        if (!findHiFive) {
                            // 查找首条打招呼消息
                            val msgTag = message.getExt().get("firstHiFiveMsgType")
                            if (msgTag is String && !TextUtils.isEmpty(msgTag)) {
                                findHiFive = true
                                MessageLog.e(TAG, "found findHiFive")
                                //record msg type
                                    //start:5.给mFirstHiFiveMsgType赋值
                                    mFirstHiFiveMsgType = msgTag
                                // Skips the sender check for the tagged message itself. Once
                                // findHiFive is true, later tags are ignored, so only the first
                                // type is kept.
                                continue
                            }
                        }
                        if (findHiFive && message.getSender() != null) {
                            if (TextUtils.equals(message.getSender().getTargetId(), acount.getUserId().toString())
                                    && TextUtils.equals(message.getSender().getTargetType(), acount.getTargetType().toString())) {
                                // 判断发送者是自己
                                findHiFive = false
                                MessageLog.e(TAG, "has self sentMsg")
                                break
                            }
                        }
                    }
                    // The key is "firstHiFive:" plus the conversation code. It reads true until a
                    // successful search stores false for it.
                    val isFirst = isFirst("firstHiFive:" + mConversationCode)
                    MessageLog.e(TAG, "findHiFive is " + findHiFive + " ,isFirst = " + isFirst + ", emotionSearchComponent exist is " + (emotionSearchComponent != null || hasselfSentMsg))
                    if (findHiFive && isFirst ) {
                        // 命中打招呼表情并且首次进入会话,请求对应关键词为的表情列表
                        if (emotionSearchComponent?.parent==null) {
                            // Calls onCreate with a cloned runtime context only while the
                            // component has no parent, so it is not created twice. A failure is
                            // only printed, and assembly is still attempted.
                            try {
                                emotionSearchComponent?.onCreate(iChat?.getRuntimeContext()?.clone() as RuntimeContext)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Attaches the component, then searches with the configured keyword or its
                        // built-in default.
                        iChat?.assembleComponent(emotionSearchComponent)
                        //发起关键词检索: 此关键词可以通过配置中心配置
                        emotionSearchComponent?.requestEmotionWithKeyWords(ConfigCenterManager.getBusinessConfig(KEY_SAYHI_KEYWORDS, "你好"))
                    }
                }, 500)
            }
            "event.message.input.contentVisible" -> {
                // Only a true flag removes the bar. A false flag is ignored.
                if (event.boolArg0) {
                    MessageLog.e(TAG, "remove inputHeader for EVENT_CONTENT_VISIBLE")
                    //start: 底部点击底部的bottomBar 移除动态表情view
                    emotionSearchComponent?.let {
                        (iChat as ChatContract.IChat).removeInputHeader(it.getUIView(), false)
                    }
                }
            }
            "MPMEventGifExpressionSearchSuccess" -> {

                //start:9.当动态表情搜索完成，添加其UI显示在Bar上
                if (event.source != "SOURCETYPE_SAYHI") {
                    // Events from other sources go straight to the superclass unhandled.
                    return super.handleEvent(event)
                }
                MessageLog.e(TAG, "gif search success for SOURCETYPE_SAYHI")
                emotionSearchComponent?.let {
                    // Tags the view with "gif_sayhi" under the input_header_name key before adding
                    // it as an input header.
                    it.getUIView()?.setTag(R.string.input_header_name,"gif_sayhi")
                    (iChat as ChatContract.IChat).addInputHeader(it.getUIView(), false, 0, 2)
                }
                // The flag is cleared only on success. A conversation whose search never succeeds
                // is checked again on its next first-page event.
                setFirst(false, "firstHiFive:" + mConversationCode)
                // Records the exposure using the shared tracking map from getUTExt.
                UTWrapper.recordExpose(mParam.getString("mpm_page_name"), "chatWindows_bottomInteract_show", mParam.get("bizType").toString(), getUTExt())
            }
            "MPMEventGifExpressionItemClick" -> {

                if (event.source != "SOURCETYPE_SAYHI") {
                    return super.handleEvent(event)
                }
                // The payload under "MPMParamGifExpressionItemVO" must be an MPGifEmotion. It is
                // sent by URL and size, with the whole item serialized to JSON as extra data.
                val payMsgContent = event.data["MPMParamGifExpressionItemVO"]
                val item = payMsgContent as MPGifEmotion

                //发送表情
                DelayInitContainer.getInstance().get(IExpressionService::class.java,mIdentity,mDataSource)?.sendEmotion(mTarget, item.gifUrl, item.width, item.height, JSON.toJSONString(item), mBizType, mEntityType,mConversationCode)

                //start:13.表情点击后的Bar隐藏
                emotionSearchComponent?.hide()
                emotionSearchComponent?.let {
                    (iChat as ChatContract.IChat).removeInputHeader(it.getUIView(), false)
                }
                UTWrapper.recordClick(mParam.getString("mpm_page_name"), CT.Button, "chatWindows_bottomInteract_click", mParam.get("bizType").toString(), getUTExt())
            }
            "MPMEventGifCloseClick" -> {
                if (event.source != "SOURCETYPE_SAYHI") {
                    return super.handleEvent(event)
                }
                // Closing hides and removes the bar but leaves the first-entry flag unchanged.
                emotionSearchComponent?.hide()
                emotionSearchComponent?.let { (iChat as ChatContract.IChat).removeInputHeader(it.getUIView(), false) }
                UTWrapper.recordClick(mParam.getString("mpm_page_name"), CT.Button, "chatWindows_bottomInteract_close", mParam.get("bizType").toString(), getUTExt())
            }
            else -> {}
        }
        // Events handled above also reach the superclass.
        return super.handleEvent(event)
    }


    override fun getName(): String = NAME

    // 按消息时间从早到晚排序
    private val messageSmallComparator: Comparator<Message> = Comparator { first, second ->
        compareValues(first.sortedTime, second.sortedTime)
    }

    /**
     * 判断用户是不是首次进入该会话
     * true 是首次进入，false 不是首次进入
     */
    private fun isFirst(key: String): Boolean {
        // A missing key counts as a first entry.
        return SharedPreferencesUtil.getBooleanSharedPreference(key, true)
    }
    /**
     * 设置用户会话状态 是否是首次进入该会话
     * @param isFirst 是否是首次进入该会话 true表示是首次进入 false表示是非首次进入
     */
    private fun setFirst(isFirst: Boolean, key: String) {
        SharedPreferencesUtil.addBooleanSharedPreference(key, isFirst)
    }

    /**
     * Builds the tracking extras in insertion order. "spm" and "type" fall back to empty strings
     * when the page spm or the greeting type is absent.
     */
    private fun getUTExt(): Map<String, String> {
        val ext: MutableMap<String, String> = LinkedHashMap()
        ext["spm"] = mParam.getString("mpm_page_spm")?:""
        ext["bizType"] = mConversation.getConversationIdentifier().getBizType()
        ext["conversationId"] = mConversation.getConversationCode()
        ext["targetId"] = mConversation.getConversationIdentifier().getTarget().getTargetId()
        ext["type"] = mFirstHiFiveMsgType?:""
        return ext
    }
}
