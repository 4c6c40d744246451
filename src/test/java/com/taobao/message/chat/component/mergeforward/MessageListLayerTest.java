package com.taobao.message.chat.component.mergeforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.im.init.MemberSignIn;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeteleMenuPlugin;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.launcher.api.LocalMessageService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The chat record page's message list layer, rendered by the message container, gets its message list;
 * a long-press menu's delete item mounted in that list deletes the message from the account's
 * messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageListLayerTest {

    @Test
    public void theListLayerHoldsTheMessageListAndItsDeleteItemDeletesAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String member = MemberSignIn.signIn(app);
        Message message = new Message(new MsgCode("m1", "m1"));
        message.setConversationCode("c1");
        message.setSender(Target.obtain("8", "shop01"));
        message.setMsgType(101);
        message.getOriginalData().put("text", "在吗");
        LocalMessageService messages = (LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService();
        messages.arrive(Collections.singletonList(message));
        assertTrue(messages.listAllMessages().contains(message));

        // the names the components export themselves under
        ClassPool.instance().put(MessageListLayer.NAME, MessageListLayer.class);
        ClassPool.instance().put("component.message.chat.flow", MessageFlowComponent.class);
        ClassPool.instance().put("component.message.menuitem.delete", DeteleMenuPlugin.class);
        Intent intent = new Intent().putExtra("identifier", member).putExtra("datasourceType", "im_bc").putExtra("bizType", 11001);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        DynamicContainer container = new DynamicContainer(activity, member);
        ComponentInfo layerInfo = new ComponentInfo();
        layerInfo.name = MessageListLayer.NAME;
        container.render(Collections.singletonList(layerInfo));
        for (int i = 0; i < 50 && container.getLayerCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        MessageListLayer layer = (MessageListLayer) container.getLayerAt(0);
        assertNotNull(layer);
        MessageFlowComponent flow = layer.messageFlowOpenComponent;
        assertNotNull(flow);
        assertEquals(flow.getUIView(), ((android.view.ViewGroup) layer.getUIView()).getChildAt(0));

        DeteleMenuPlugin delete = (DeteleMenuPlugin) container.getComponent("component.message.menuitem.delete").blockingFirst();
        flow.assembleComponent(delete);
        MessageVO row = new MessageVO();
        row.originMessage = message;
        BubbleEvent<MessageVO> click = new BubbleEvent<>("event.message.msgflow.menuitem.click", row);
        click.intArg0 = delete.onBind(message).itemId;
        assertTrue(delete.handleEvent(click));
        assertFalse(messages.listAllMessages().contains(message));
    }
}
