package com.taobao.message.chat.message.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.taobao.message.chat.component.mergeforward.MessageListLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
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
import java.util.concurrent.atomic.AtomicReference;

/**
 * A reply's row in the chat record list shows the quoted sender, the quoted text and the reply, and
 * its quote button sends the row up the list as a quote request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuoteTextMessageViewTest {

    @Test
    public void aReplyRowShowsTheQuoteAndItsQuoteButtonAsksToQuoteIt() throws Exception {
        String member = MemberSignIn.signIn(RuntimeEnvironment.getApplication());
        ClassPool.instance().put(MessageListLayer.NAME, MessageListLayer.class);
        ClassPool.instance().put("component.message.chat.flow", MessageFlowComponent.class);
        ClassPool.instance().put(QuoteTextMessageView.NAME, QuoteTextMessageView.class);
        Intent intent = new Intent().putExtra("identifier", member).putExtra("datasourceType", "im_bc");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        DynamicContainer container = new DynamicContainer(activity, member);
        ComponentInfo layerInfo = new ComponentInfo();
        layerInfo.name = MessageListLayer.NAME;
        container.render(Collections.singletonList(layerInfo));
        for (int i = 0; i < 50 && container.getLayerCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        MessageFlowComponent flow = ((MessageListLayer) container.getLayerAt(0)).messageFlowOpenComponent;
        QuoteTextMessageView rowView = (QuoteTextMessageView) container.getComponent(QuoteTextMessageView.NAME).blockingFirst();
        flow.assembleComponent(rowView);

        Message reply = new Message(new MsgCode("m2", "m2"));
        reply.setConversationCode("c1");
        reply.setSender(Target.obtain("8", "buyer01"));
        reply.setMsgType(101);
        reply.getLocalExt().put("quoteSenderDisplayName", "店铺客服");
        MessageVO<QuoteText> row = new MessageVO<>();
        row.msgType = 101;
        row.originMessage = reply;
        row.content = new QuoteText(new Text("要两件"), new Quote(101, "shop01", "这款有货"));
        flow.getMessageVOList().add(row);
        AtomicReference<BubbleEvent<?>> quoteRequest = new AtomicReference<>();
        flow.registerEventHandler("MPMEventQuote", event -> {
            quoteRequest.set(event);
            return true;
        });

        RecyclerView.ViewHolder holder = rowView.onCreateViewHolder(new FrameLayout(activity), rowView.getItemViewType(row));
        rowView.onBindViewHolder(holder, row, 0);
        View item = holder.itemView;
        assertEquals("店铺客服", ((TextView) item.findViewById(R.id.tv_quote_title)).getText().toString());
        assertEquals("这款有货", ((TextView) item.findViewById(R.id.tv_quote_text)).getText().toString());
        assertEquals("要两件", ((TextView) item.findViewById(R.id.tv_chat_text)).getText().toString());

        row.content.canQuote = true;
        rowView.onBindViewHolder(holder, row, 0);
        View quote = item.findViewById(R.id.bt_quote);
        assertEquals(View.VISIBLE, quote.getVisibility());
        assertTrue(quote.performClick());
        assertSame(row, quoteRequest.get().object);
    }
}
