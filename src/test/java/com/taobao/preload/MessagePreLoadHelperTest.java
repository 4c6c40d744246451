package com.taobao.preload;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.stream.Collectors;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePreLoadHelperTest {

    @Test
    public void aBcChatLinkPreloadsItsConversationOnceAndAsksForTheChatsMenuAndBackground() {
        Env.init(RuntimeEnvironment.getApplication(), false);
        LocalGateway.clear();
        Conversation conversation = new Conversation();
        conversation.setConversationCode("ccode-pre1");
        conversation.setConversationIdentifier(new ConversationIdentifier(Target.obtain("3", "seller01"), "11001", "U"));
        ConversationCacheManager.getInstance("pretest").putConversations(Collections.singletonList(conversation));
        MessageDataProvider provider = new MessageDataProvider();
        GlobalContainer.getInstance().register(IMessageDpProvider.class, "pretest", "", c -> c == conversation ? provider : null);

        MessagePreLoadHelper.asyncImBCPreloadMessage(
                "http://tb.cn/n/im/dynamic/chat.html?ccode=ccode-pre1&targetNick=shop01&targetId=seller01&source=detail", "pretest");

        String apis = LocalGateway.requests().stream().map(MtopRequest::getApiName).collect(Collectors.joining(","));
        assertTrue(apis, apis.contains("mtop.taobao.wireless.amp2.im.inputmenu.get"));
        assertTrue(apis, apis.contains("mtop.taobao.wireless.amp2.im.chatbackground.get"));
        Bundle chat = new Bundle();
        chat.putString("datasourceType", "im_bc");
        chat.putString("conversation_code", "ccode-pre1");
        assertSame(provider, MessagePreLoadHelper.recyclePreLoadMessage(chat, "pretest"));
    }
}
