package com.alibaba.wireless.weex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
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

import java.util.concurrent.atomic.AtomicReference;

/**
 * The Weex live card: the rooms its data names are shown and a tap opens the one on show; a chat
 * line sent in the room (the live event the chat input posts) shows in the card's chat, its
 * sender's nick masked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBLiveBigCardWeexComponentTest {

    private TBLiveBigCardWeexComponent card;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new TBLiveBigCardWeexComponent(new WXSDKInstance(activity), null, false,
                new BasicComponentData("1", "livecard", "0"));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(card.getHostView());
    }

    @After
    public void tearDown() {
        card.destroy();
    }

    @Test
    public void theRoomsOfItsDataAreShownAndATapOpensTheOneOnShow() {
        NavnReset.reset();
        AtomicReference<Uri> opened = NavnReset.catchHost("live.example");

        card.setData("{\"list\":[{\"linkUrl\":\"https://live.example/room?id=7\",\"topic\":\"t7\","
                + "\"sellerInfo\":{\"companyName\":\"Bolt Works\"}},"
                + "{\"linkUrl\":\"https://live.example/room?id=8\",\"topic\":\"t8\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        card.getHostView().getChildAt(0).performClick();

        assertNotNull(findText(card.getHostView(), "Bolt Works"));
        assertEquals("7", opened.get().getQueryParameter("id"));
    }

    @Test
    public void aChatLineSentInTheRoomShowsInTheCardsChat() {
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

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
