/*
 * Adds a GIF emotion search panel to the chat input. Mounting turns on the search button in the
 * default expression component. It then resolves the chat group and creates a search component
 * bound to this feature's identity and data source. Bubbled events drive the rest: a search click
 * sets up the panel and the input, text changes become keywords, a search success shows the panel
 * as an input header, an item click sends the GIF, and a false focus flag removes the header.
 * Every path through handleEvent ends by returning super.handleEvent, so events always keep
 * bubbling.
 */
package com.taobao.message.uibiz.gifexpression

import com.alibaba.fastjson.JSON
import com.alibaba.mro.R
import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent
import com.taobao.message.chat.api.component.chatinput.InputContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.chat.component.composeinput.ChatComponent
import com.taobao.message.chat.component.expression.ExpressionComponent
import com.taobao.message.chat.component.expression.IExpressionService
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion

/**
 * <pre>
 *      @desc Emotion search feature : add Emotion search button in public panel,
 *      add Component {@link MPEmotionSearchComponent} to {@link MessageFlowWithInputComponent}
 * </pre>
 */
@ExportExtension
class MPEmotionSearchFeature : ChatBizFeature() {
    /**
     * Created only in componentDidMount, and only when a chat group is found; otherwise it stays
     * null.
     */
    private var emotionSearchComponent: MPEmotionSearchComponent? = null
    /**
     * Resolved in componentDidMount; unless it implements ChatContract.IChat, handleEvent does
     * nothing but pass events up.
     */
    private var iChat: AbsComponentGroup<*>? = null
    /**
     * Kept from componentWillMount so that componentDidMount can resolve the chat group from it.
     */
    private var mParent: AbsComponentGroup<*>? = null

    override fun componentWillMount(parent: AbsComponentGroup<*>) {
        super.componentWillMount(parent)
        mParent = parent
        // The subscription is held in mDisposables; errors from the lookup are only logged under
        // TAG.
        mDisposables.add(observeComponentById("DefaultExpressionComponent", ExpressionComponent::class.java).subscribe(
            { t -> t.setGifSearchBtnVisibility(true) },
            { t -> MessageLog.e(TAG, t.toString()) }))
    }

    override fun componentDidMount() {
        super.componentDidMount()
        // When the parent is itself an IChat, it is the chat; otherwise the chat group is looked up
        // by name, and without one handleEvent only passes events up.
        if (mParent !is ChatContract.IChat) {
            val componentProvider = mParent?.getComponentByName("component.message.chat.MessageFlowWithInput")
            if (componentProvider is AbsComponentGroup<*>) {
                iChat = componentProvider
            }
        } else {
            iChat = mParent
        }
        if (iChat is ChatContract.IChat) {
            // The source string given here is what the search-success and item-click branches
            // compare event.source against.
            emotionSearchComponent = MPEmotionSearchComponent(iChat as ChatContract.IChat?, "SOURCETYPE_SEARCH")
            // Copies this feature's mIdentity and mDataSource into the component's model.
            emotionSearchComponent?.modelImpl?.setIdentifier(mIdentity)
            emotionSearchComponent?.modelImpl?.setIdentifierType(mDataSource)
        }
    }

    override fun handleEvent(event: BubbleEvent<*>): Boolean {
        if (iChat !is ChatContract.IChat) {
            return super.handleEvent(event)
        }
        when (event.name) {
            "MPMEventGifExpressionSearchSuccess" -> {
                // Events from any other source skip this branch and go straight to super.
                if ("SOURCETYPE_SEARCH" != event.source) {
                    return super.handleEvent(event);
                }
                emotionSearchComponent?.let {
                    // The "gif_search" tag is what containInputHeader looks for in the text-change
                    // branch, so keywords are forwarded only while this header is attached.
                    it.getUIView()?.setTag(R.string.input_header_name, "gif_search");
                    (iChat as ChatContract.IChat).addInputHeader(emotionSearchComponent!!.getUIView(), false, 0, 2);
                }
            }
            "MPMEventGifExpressionItemClick" -> {
                if ("SOURCETYPE_SEARCH" != event.source) {
                    return super.handleEvent(event);
                }
                // The GIF URL, width and height are sent, together with the whole item serialized
                // to JSON.
                var item: MPGifEmotion = event.data["MPMParamGifExpressionItemVO"] as MPGifEmotion
                DelayInitContainer.getInstance().get(IExpressionService::class.java, mIdentity, mDataSource)
                    ?.sendEmotion(mTarget, item?.getGifUrl(), item.getWidth(), item.getHeight(), JSON.toJSONString(item),
                    mBizType, mEntityType, mConversationCode);
                // After sending, the panel is hidden, the input text is cleared and focus returns
                // to the input.
                emotionSearchComponent?.hide();
                (iChat?.getComponentByName("component.message.chat.input") as InputContract.IInput).let {
                    it.cleanInputText()
                    it.requestFocus(true)
                }
            }
            "MPMEventSelfHelpItemClick" -> {
                // Hides the panel only when its view exists.
                if (emotionSearchComponent!!.getUIView() != null) {
                    emotionSearchComponent?.hide()
                }
            }
            "click_expression_search" -> {
                // onCreate runs only while the component has no parent, using a clone of the
                // chat's runtime context; an exception is printed and the flow continues.
                if (null == emotionSearchComponent?.getParent()) {
                    try {
                        emotionSearchComponent?.onCreate(iChat?.getRuntimeContext()?.clone() as RuntimeContext)
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }

                // Assembly and the trending request happen on every search click, not only the
                // first.
                iChat?.assembleComponent(emotionSearchComponent)
                emotionSearchComponent?.requestTrendingEmotion();

                (iChat?.getComponentByName("component.message.chat.input") as InputContract.IInput).apply {
                    // This hint is later blanked by the text-change and focus branches.
                    this.setInputTextHint(iChat?.getRuntimeContext()?.context?.getString(R.string.emotion_search_hint));
                    this.setSelection(0);
                    this.requestFocus(true);
                }
            }
            "event.message.input.texChanged" -> {
                // Keywords go to the component only while the search header is shown; a missing
                // charsequence is passed as null.
                if ((iChat as IMessageFlowWithInputOpenComponent).containInputHeader("gif_search")) {
                    var charSequence = event.data.get("charsequence") as CharSequence?;
                    emotionSearchComponent?.notifyKeywordsChanged(charSequence?.toString());
                    ((iChat as ChatComponent).getComponentByName("component.message.chat.input") as InputContract.IInput)?.apply {
                        this.setInputTextHint("");
                    }
                }
            }
            "event.message.input.focus" -> {
                // When boolArg0 is false, the search view is removed from the input header and the
                // hint is blanked.
                if (!event.boolArg0) {
                    emotionSearchComponent?.apply {
                        (iChat as ChatContract.IChat).removeInputHeader(this?.getUIView(), false)
                    };
                    ((iChat as ChatComponent).getComponentByName("component.message.chat.input") as InputContract.IInput)?.apply {
                        this.setInputTextHint("");
                    }
                }
            }
        }
        return super.handleEvent(event)
    }

    companion object {
        /**
         * The value returned by getName.
         */
        const val NAME = "extension.message.chat.emotion.search"
        const val TAG = "cbq@emotion"
    }

    override fun getName(): String {
        return NAME
    }
}
