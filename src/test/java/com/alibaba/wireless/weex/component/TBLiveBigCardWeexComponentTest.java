package com.alibaba.wireless.weex.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Weex live card: a chat line sent in the room (the live event the chat input posts) shows in
 * the card's chat, its sender's nick masked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBLiveBigCardWeexComponentTest {

    private TBLiveBigCardWeexComponent card;

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        card.destroy();
    }

    @Test
    public void aChatLineSentInTheRoomShowsInTheCardsChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new TBLiveBigCardWeexComponent(new WXSDKInstance(activity), null, false,
                new BasicComponentData("1", "livecard", "0"));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(card.getHostView());

        ChatMessage line = new ChatMessage();
        line.mType = ChatMessage.MessageType.TXT;
        line.mUserNick = "buyer2024";
        line.mContent = "how many in stock?";
        LiveEventCenter.getDefault().post(new InteractiveEvent(5001, line));
        shadowOf(Looper.getMainLooper()).idle();

        TRecyclerView chat = card.getHostView().findViewById(R.id.taolive_chat_message);
        assertEquals(1, chat.getAdapter().getItemCount());
        View row = chat.getLayoutManager().findViewByPosition(0);
        String shown = ((TextView) row.findViewById(R.id.taolive_chat_item_content)).getText().toString();
        assertEquals("b***4: how many in stock?", shown);
    }
}
