/*
 * Builds view content for text messages of type 101: a QuoteText when quoting is enabled and the
 * quote block is valid with type 101, otherwise a plain Text. When the quoted sender's display
 * name is not yet known, it starts an async profile lookup on the io scheduler that writes the
 * name into the message's localExt and persists it. QuoteTextMessageView reads that value on later
 * binds. Two config-service checks decide whether quoting is enabled and whether the message can
 * be quoted; both fall back to false.
 */
package com.taobao.message.chat.message.text;

import android.util.Log;

import androidx.databinding.ObservableBoolean;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;

public class TextMessageConverter implements ITypeMessageConverter {

    private String TAG = "TextMessageConverter";

    @Override
    public boolean convert(Message data, ConvertContext context, MessageVO vo) {

        Object originData = data.getOriginalData();
        // Without original data the VO is left untouched and false is returned.
        if (originData == null) {
            return false;
        }
        TextMsgBody textMsg = new TextMsgBody(data.getOriginalData(), data.getExt());
        // Stays true unless the quote branch builds a QuoteText, so a disabled check, an invalid
        // qt or a qt type other than 101 all yield a plain Text.
        boolean makeTextContent = true;
        // URL content is parsed for this single message before its body is read into content.
        NewMessageExtUtil.parseTextMessageUrlContent(Arrays.asList(data));
        if(isEnableQuote(data, textMsg, context) && textMsg.getQt() != null && textMsg.getQt().checkIsValid()) {
            QuoteText quoteText = null;
            // Only quote type 101, the same value isSupport accepts, becomes a QuoteText.
            if (textMsg.getQt() != null && textMsg.getQt().getT() == 101) {
                quoteText = new QuoteText(new Text(textMsg.getText()), textMsg.getQt());
                quoteText.canQuote = isCanQuote(data, textMsg, context);
                vo.content = quoteText;
                makeTextContent = false;
                //添加fetch被引用的数据
                if (TextUtils.isEmpty(vo.quoteMsgDisplayName) && data.getLocalExt().get("quoteSenderDisplayName") == null) {
                    try {
                        IAccount account = context.getAccount();
                        ProfileParam param = new ProfileParam(Target.obtain(context.getConversationIdentifier().getTarget().getTargetType(), quoteText.quote.getSender()));
                        // Example: bizType "0" becomes "-1", and "11" stays "11"; if the quoted
                        // sender is the current user, the next check forces "-1".
                        param.setBizType(context.getConversationIdentifier().getBizType().equals("0") ? "-1": ""+context.getConversationIdentifier().getBizType());
                        if (quoteText.quote.getSender().equals(String.valueOf(account.getUserId()))) {
                            param.setBizType("-1");
                        }
                        // Errors become an empty list, so the map returns false instead of
                        // failing. The chain is subscribed with no handlers, and convert returns
                        // before it finishes.
                        RxService.get(RxProfileService.class, context.getIdentity(), context.getDataSource())
                                .listProfile(Collections.singletonList(param), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                                .onErrorResumeNext(throwable -> {
                                    return Observable.just(Collections.emptyList());
                                })
                                .map(result -> {
                                    RxMessageService service = RxService.get(RxMessageService.class, context.getIdentity(), context.getDataSource());
                                    if (result != null && result.size() > 0) {
                                        Profile profile = result.get(0);
                                        MessageUpdateData messageUpdateData = new MessageUpdateData();
                                        // Code and conversation code identify which stored message
                                        // receives the new localExt.
                                        messageUpdateData.setCode(data.getCode());
                                        messageUpdateData.setConversationCode(data.getConversationCode());
                                        // Changes the message's localExt in place, then persists
                                        // it.
                                        data.getLocalExt().put("quoteSenderDisplayName", profile.getDisplayName());
                                        messageUpdateData.setUpdateValue("localExt", data.getLocalExt());
                                        service.updateMessage(Collections.singletonList(messageUpdateData), null);
                                        return new ObservableBoolean(true);
                                    } else {
                                        return new ObservableBoolean(false);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io()).subscribe();
                    } catch (Throwable throwable) {
                        // A setup failure, such as a missing account or identifier, is only
                        // logged; the QuoteText is already assigned, so conversion still succeeds.
                        MessageLog.e(TAG, Log.getStackTraceString(throwable));
                    }
                }
            }
        }
        if (makeTextContent) {
            Text text = new Text(textMsg.getText());
            text.canQuote = isCanQuote(data, textMsg, context);
            vo.content = text;
        }
        // Set for both QuoteText and Text results.
        vo.needBubble = false;
        return true;
    }


    /**
     * Decides whether the quote layout is used at all; returns false when no config service exists
     * or the call throws.
     */
    private boolean isEnableQuote(Message data, TextMsgBody textMsg, ConvertContext context) {
        IMessageViewConfigService configService = context.getMessageViewConfigService();
        boolean enableQuote = false;
        IAccount account = context.getAccount();
        ConversationIdentifier conversationIdentifier = context.getConversationIdentifier();
        if (configService != null) {
            try {
                enableQuote = configService.isEnableQuote(account.getUserId(), data, textMsg, conversationIdentifier);
            } catch (Throwable throwable) {
                MessageLog.e("quote", throwable.toString());
            }
        }
        return enableQuote;
    }

    /**
     * Produces the canQuote flag that QuoteTextMessageView combines with the remote disableQuote
     * switch; returns false when no service exists or the call throws.
     */
    private boolean isCanQuote(Message data, TextMsgBody textMsg, ConvertContext context) {
        IMessageViewConfigService configService = context.getMessageViewConfigService();
        boolean canQuote = false;
        IAccount account = context.getAccount();
        ConversationIdentifier conversationIdentifier = context.getConversationIdentifier();
        if (configService != null) {
            try {
                canQuote = configService.isCanQuote(account.getUserId(), data, textMsg, conversationIdentifier);
            } catch (Throwable throwable) {
                MessageLog.e("quote", throwable.toString());
            }
        }
        return canQuote;
    }

    @Override
    public boolean isSupport(int type) {
        return type == 101;
    }
}
