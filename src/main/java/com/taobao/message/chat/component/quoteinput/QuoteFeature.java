/*
 * Lets the user quote a chat message as a reply. Clicking a quote menu item raises
 * "MPMEventQuote", and handleEvent takes the quoted message's sender and text, shows the quote
 * header above the input box, and remembers the message under the current conversation code in
 * mQuoteMsgs. On "send", handleActionSend attaches a Quote to the outgoing event's data and then
 * schedules clearQuoteState. Touching the message flow, or adding another input header holder with
 * priority 2, also calls clearQuoteState. The chat, quote-input and chat-input components arrive
 * asynchronously through componentWillMount's subscriptions, so each use of them is guarded by a
 * null check.
 */
package com.taobao.message.chat.component.quoteinput;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

@ExportExtension
public class QuoteFeature extends ChatBizFeature {
    private String TAG = "QuoteFeature";
    public static final String NAME="extension.message.chat.quote";
    private ChatContract.IChat mMessageFlowWithInputOpenComponent;
    /**
     * Keyed by conversation code, so each conversation holds at most one pending quoted message; a
     * new quote replaces the old one.
     */
    private HashMap<String, Message> mQuoteMsgs=new HashMap<>(4);
    /**
     * Key in a message's local ext that caches the quoted text, so getMessageContent returns the
     * same text at send time that was shown in the header.
     */
    private static final String KEY_QUOTE_CONTENT="quote_content_ref";

    private QuoteInputComponent mQuoteInputComponent;
    private InputContract.IInput mChatInputOpenComponent;


    private QuoteInputComponent mpQuoteInputComponent;
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Once the chat component exists, a QuoteInputComponent is built with id
        // "id_quote_input_comp" and assembled into it. The next subscription observes that same id
        // and receives the component.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(iMessageFlowWithInputOpen -> {
                    if(MessageLog.isDebug()){
                        MessageLog.d("quote","componentWillMount");
                    }
                    mMessageFlowWithInputOpenComponent=iMessageFlowWithInputOpen;
                    mpQuoteInputComponent=new QuoteInputComponent();
                    mpQuoteInputComponent.setId("id_quote_input_comp");
                    mMessageFlowWithInputOpenComponent.assembleComponent(mpQuoteInputComponent);
                }));

        mDisposables.add(observeComponentById("id_quote_input_comp", QuoteInputComponent.class).subscribe(quoteInputComponent -> {
                if(MessageLog.isDebug()){
                    MessageLog.d("quote","componentWillMount");
                }
            mQuoteInputComponent=quoteInputComponent;
            }));

        mDisposables.add(observeComponentById("DefaultChatInputComponent", InputContract.IInput.class)
                .subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput iInput) {
                        mChatInputOpenComponent = iInput;
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MessageLog.e(TAG,throwable.toString());
                    }
                }));
    }



    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if(MessageLog.isDebug()){
            MessageLog.d("quote", "handleEvent"+bubbleEvent.name);
        }
        if(equalsEvent(bubbleEvent, "MPMEventQuote") && bubbleEvent.object != null && bubbleEvent.object instanceof MessageVO){
            MessageVO messageVO = (MessageVO) bubbleEvent.object;
            String nickName = messageVO.senderName;
            if (messageVO.originMessage != null) {
                // Assumes originMessage is a Message. A non-null "group_nick" view value replaces
                // senderName as the nickname.
                if (((Message) messageVO.originMessage).getViewMap().get("group_nick") != null) {
                    nickName = (String) ((Message) messageVO.originMessage).getViewMap().get("group_nick");
                }
            }
            String userId = null;
            if (messageVO.originMessage != null) {
                userId = ((Message)messageVO.originMessage).getSender().getTargetId();
                if(MessageLog.isDebug()){
                    MessageLog.d("quote", "nickName = " + nickName + ", userId = " + userId);

                }
            }
            // Without both a nickname and a sender id, no quote is started and the event is
            // handled as an ordinary event.
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)) {
                return super.handleEvent(bubbleEvent);
            }
            // The input is cleared and "MPMEventQuoteAT" is re-dispatched with the same MessageVO
            // before the quote is stored. The message is stored in mQuoteMsgs even if a later
            // check returns early.
            if(mChatInputOpenComponent!=null&&mConversation!=null&&mConversation.getConversationCode()!=null) {


                mChatInputOpenComponent.cleanInputText();
                BubbleEvent quoteEvent = new BubbleEvent("MPMEventQuoteAT");
                quoteEvent.object=bubbleEvent.object;
                mMessageFlowWithInputOpenComponent.dispatch(quoteEvent);


                mQuoteMsgs.put(mConversation.getConversationCode(), (Message) ((MessageVO) bubbleEvent.object).originMessage);
                if(MessageLog.isDebug()){
                    MessageLog.d("quote","cleanInputText");
                }
                final Message originMessage = (Message) messageVO.originMessage;
                if (originMessage == null) {
                    return false;
                }
                // Text passed in strArg0 takes priority. For example, with strArg0 "abc" the quote
                // shows "abc" even when the message body holds longer text.
                String quoteText = TextUtils.isEmpty(bubbleEvent.strArg0) ? getMessageContent(originMessage) : bubbleEvent.strArg0;
                if (originMessage.getSender() == null || TextUtils.isEmpty(quoteText)) {
                    return false;
                }
                // Caching the text here means handleActionSend later builds its Quote from the
                // same string.
                originMessage.getLocalExt().put(KEY_QUOTE_CONTENT, quoteText);
                Quote quote = new Quote(101,originMessage.getSender().getTargetId(), quoteText);
                if (mQuoteInputComponent != null) {
                    if(MessageLog.isDebug()){
                        MessageLog.d("quote"," showQuoteInputComponent");
                    }
                    mQuoteInputComponent.showQuoteInputComponent(quote, messageVO.senderName);

                    if (mMessageFlowWithInputOpenComponent != null) {
                        // The header view is tagged with the component name, which clearQuoteState
                        // later checks through containInputHeader.
                        mQuoteInputComponent.getUIView().setTag(R.string.input_header_name, mQuoteInputComponent.getName());
                        mMessageFlowWithInputOpenComponent.addInputHeader(mQuoteInputComponent.getUIView(), false, 0, 2);
                    }
                    mChatInputOpenComponent.showSoftInput();
                }

            }
            // Returning false here means super.handleEvent is not called for handled quote events.
            return false;
        }else if(equalsEvent(bubbleEvent,"event.message.msgflow.touch")){
            clearQuoteState();
        }else if(equalsEvent(bubbleEvent,"send")){
            handleActionSend(bubbleEvent);
            return false;
        }else if(equalsEvent(bubbleEvent,"event.input.holder.add")){
            FloatViewHolder holder=(FloatViewHolder)bubbleEvent.object;
            if(holder!=null&& holder.priority==2){
                // A different view added with priority 2 replaces the quote, so the quote state is
                // dropped.
                if(mQuoteInputComponent==null||holder.view!=mQuoteInputComponent.getUIView()){
                    clearQuoteState();
                }
            }
        }
        return super.handleEvent(bubbleEvent);
    }

    /**
     * Repeated calls are harmless: the input text is cleared only when a stored quote for the
     * current conversation was actually removed.
     */
    private void clearQuoteState() {

        if(mQuoteInputComponent!=null) {
            if(MessageLog.isDebug()){
                MessageLog.d("quote"," showQuoteInputComponent");
            }
            mQuoteInputComponent.hideQuoteInputComponent();
            if (mMessageFlowWithInputOpenComponent != null) {
                // The switch "fixQuoteFadeButAtRamain" defaults to "1", so renewAtMap is
                // dispatched unless it is configured otherwise. It is sent only while the quote
                // header is still attached, and before that header is removed.
                if ("1".equals(ConfigCenterManager.getBusinessConfig("fixQuoteFadeButAtRamain", "1")) && mMessageFlowWithInputOpenComponent.containInputHeader(mQuoteInputComponent.getName())) {
                    BubbleEvent atEvent = new BubbleEvent("event.message.input.renewAtMap");
                    mMessageFlowWithInputOpenComponent.dispatch(atEvent);
                }
                mMessageFlowWithInputOpenComponent.removeInputHeader(mQuoteInputComponent.getUIView(), false);
            }
        }
        MessageLog.e(TAG,"clearQuoteState");
        if(mConversation!=null&&mConversation.getConversationCode()!=null&&mQuoteMsgs.remove(mConversation.getConversationCode())!=null){
            if(mChatInputOpenComponent!=null){
                mChatInputOpenComponent.cleanInputText();
            }
        }
    }
    /**
     * Puts a Quote under "MPMDataQuote" only when this conversation has a stored message whose
     * sender is present and whose text is non-empty. The event's data map is created if it is
     * null.
     */
    private void handleActionSend(BubbleEvent<?> bubbleEvent){
        if(mConversation!=null&&mConversation.getConversationCode()!=null){
            Message quoteMsg= mQuoteMsgs.get(mConversation.getConversationCode());
            if(quoteMsg!=null){
                if(bubbleEvent.data==null){
                    bubbleEvent.data=new HashMap<>();
                }
                String text=getMessageContent(quoteMsg);
                if(quoteMsg.getSender()!=null&&!TextUtils.isEmpty(text)){
                    bubbleEvent.data.put("MPMDataQuote",new Quote(101,quoteMsg.getSender().getTargetId(),text));
                }
            }
        }
        // clearQuoteState is posted through UIHandler instead of being called inline, so the
        // stored quote is removed only after this send event has been dispatched.
        UIHandler.post(new Runnable() {

            @Override
            public void run() {
                clearQuoteState();
            }
        });
    }

    /**
     * Checked in order: null input, type 108 or status 2, then cached quote text. After that, text
     * is extracted only from type 101 messages that have original data. Every other case yields an
     * empty string, which the callers treat as "cannot quote".
     */
    public String getMessageContent(Message message) {
        if(message==null){
            return "";
        }
        if(message.getMsgType()==108||message.getStatus()==2){
            return "";
        }
        if(message.getLocalExt().get(KEY_QUOTE_CONTENT)!=null) {
            return (String) message.getLocalExt().get(KEY_QUOTE_CONTENT);
        }
        if(message.getOriginalData()==null){
            return "";
        }else if(message.getMsgType() == 101){
            TextMsgBody messageContent = new TextMsgBody(message.getOriginalData(), message.getExt());
            return messageContent.getText();
        }else{
            return "";
        }
    }
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
