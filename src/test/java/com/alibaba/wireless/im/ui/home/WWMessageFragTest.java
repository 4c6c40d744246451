package com.alibaba.wireless.im.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.mro.home.HomeFragManager;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.ui2.talking.PositionSearchActivity;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * After the member signs in, the 消息 tab lists the member's conversations with their unread
 * counts, and a message that arrives afterwards shows in the list; a member who opened the tab
 * signed out and signs in elsewhere finds the conversations there on coming back. A row opens its
 * chat, where a text is sent, and the page closes cleanly. The chat's header shows the seller, and
 * its input bar's plus opens the panel, whose 位置 opens the location picker. A long-pressed message
 * shows its menu, whose 删除 takes it out, and whose 回复 shows the quote above the input, which the
 * next sent text carries; typing hides the recommended actions above the input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WWMessageFragTest {

    private static Message message(String id, String ccode, String sender, String text, long time) {
        Message message = new Message();
        message.setCode(new MsgCode(id, id));
        message.setConversationCode(ccode);
        message.setSender(Target.obtain("8", sender));
        message.setMsgType(101);
        message.setSummary(text);
        message.setOriginalData(new HashMap<>(Collections.singletonMap("text", text)));
        message.setSendTime(time);
        return message;
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView unread = row.findViewById(R.id.wave_conversation_unread);
            rows.add(((TextView) row.findViewById(R.id.wave_conversation_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.wave_conversation_content)).getText() + " "
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "-"));
        }
        return rows;
    }

    private static EditText findEditText(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    @Test
    public void theTabListsConversationsWithUnreadCountsAndShowsAnArrivingMessage() {
        String member = MemberSignIn.signIn(RuntimeEnvironment.getApplication());
        LocalMessageService im = (LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService();
        im.arrive(Arrays.asList(
                message("1", "c1", "shop01", "在吗", 1000),
                message("2", "c1", "shop01", "有货吗", 2000),
                message("3", "c2", "shop02", "已发货", 3000)));

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(home);
        content.setId(R.id.v5_home_content);
        home.setContentView(content);
        new HomeFragManager(home.getSupportFragmentManager()).setCurrentItem(HomeFragManager.HomeFragName.msg);
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(R.id.wave_frag_message_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("shop02 已发货 1", "shop01 有货吗 2"), rows(list));

        im.arrive(Arrays.asList(message("4", "c1", "shop01", "好的", 4000), message("5", "c3", "shop03", "报价单", 5000)));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("shop03 报价单 1", "shop01 好的 3", "shop02 已发货 1"), rows(list));
    }

    @Test
    public void theTabOpenedSignedOutListsTheConversationsWhenShownAgainAfterSignIn() {
        MemberSignIn.launch(RuntimeEnvironment.getApplication());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(home);
        content.setId(R.id.v5_home_content);
        home.setContentView(content);
        HomeFragManager tabs = new HomeFragManager(home.getSupportFragmentManager());
        tabs.setCurrentItem(HomeFragManager.HomeFragName.msg);
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(R.id.wave_frag_message_recycler_view);
        assertEquals(Collections.emptyList(), rows(list));

        // the 我的 tab's log-in card signs in
        tabs.setCurrentItem(HomeFragManager.HomeFragName.my);
        ShadowLooper.idleMainLooper();
        AliMemberHelper.getService().login(true);
        ShadowLooper.idleMainLooper();
        String member = AliMemberHelper.getService().getUserId();
        ((LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService())
                .arrive(Arrays.asList(message("1", "c1", "shop01", "在吗", 1000), message("2", "c2", "shop02", "已发货", 2000)));
        ShadowLooper.idleMainLooper();

        tabs.setCurrentItem(HomeFragManager.HomeFragName.msg);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("shop02 已发货 1", "shop01 在吗 1"), rows(list));
    }

    @Test
    public void aRowOpensItsChatWhereASentTextLeavesAndThePageClosesCleanly() {
        Application app = RuntimeEnvironment.getApplication();
        String member = MemberSignIn.signIn(app);
        ((LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService())
                .arrive(Collections.singletonList(message("1", "c1", "shop01", "在吗", 1000)));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(home);
        content.setId(R.id.v5_home_content);
        home.setContentView(content);
        new HomeFragManager(home.getSupportFragmentManager()).setCurrentItem(HomeFragManager.HomeFragName.msg);
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(R.id.wave_frag_message_recycler_view);
        assertEquals(Collections.singletonList("shop01 在吗 1"), rows(list));

        list.getChildAt(0).performClick();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        EditText input = findEditText(chat.get().getWindow().getDecorView());
        input.setText("请问有现货吗");
        ViewGroup bar = (ViewGroup) input.getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // 发送
        ShadowLooper.idleMainLooper();
        assertEquals("", input.getText().toString());
        assertEquals(Collections.singletonList("shop01 请问有现货吗 1"), rows(list));

        // back: the page goes down
        chat.pause().stop().destroy();
        assertTrue(chat.get().isDestroyed());
    }

    private static View findText(View view, String text) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
    }

    @Test
    public void aChatsPlusOpensThePanelWhosePositionItemOpensTheLocationPicker() {
        Application app = RuntimeEnvironment.getApplication();
        String member = MemberSignIn.signIn(app);
        ((LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService())
                .arrive(Collections.singletonList(message("1", "c1", "shop01", "在吗", 1000)));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(home);
        content.setId(R.id.v5_home_content);
        home.setContentView(content);
        new HomeFragManager(home.getSupportFragmentManager()).setCurrentItem(HomeFragManager.HomeFragName.msg);
        ShadowLooper.idleMainLooper();
        ((RecyclerView) home.findViewById(R.id.wave_frag_message_recycler_view)).getChildAt(0).performClick();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        View page = chat.get().getWindow().getDecorView();
        ViewGroup bar = (ViewGroup) findEditText(page).getParent();
        assertEquals(null, findText(page, "位置"));
        assertEquals(View.VISIBLE, findText(page, "shop01").getVisibility()); // the header's title
        assertTrue(((TextView) page.findViewWithTag("more")).getCompoundDrawables()[0] != null); // its more item's image

        bar.getChildAt(bar.getChildCount() - 2).performClick(); // plus, left of 发送
        ShadowLooper.idleMainLooper();
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        ((View) findText(page, "位置").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PositionSearchActivity.class.getName(),
                shadowOf(chat.get()).getNextStartedActivity().getComponent().getClassName());
        chat.pause().stop().destroy();
    }

    private static ActivityController<ChatActivity> openChat(Application app) {
        String member = MemberSignIn.signIn(app);
        ((LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService())
                .arrive(Collections.singletonList(message("1", "c1", "shop01", "在吗", 1000)));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(home);
        content.setId(R.id.v5_home_content);
        home.setContentView(content);
        new HomeFragManager(home.getSupportFragmentManager()).setCurrentItem(HomeFragManager.HomeFragName.msg);
        ShadowLooper.idleMainLooper();
        ((RecyclerView) home.findViewById(R.id.wave_frag_message_recycler_view)).getChildAt(0).performClick();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return chat;
    }

    @Test
    public void aLongPressedMessageShowsItsMenuWhoseDeleteTakesItOut() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ChatActivity> chat = openChat(app);
        View page = chat.get().getWindow().getDecorView();
        findText(page, "在吗").performLongClick();
        ShadowLooper.idleMainLooper();
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            items.add(menu.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("转发", "回复", "删除"), items);

        menu.performItemClick(null, 2, 2); // 删除
        ShadowLooper.idleMainLooper();
        assertEquals(null, findText(page, "在吗"));
        assertEquals(Collections.emptyList(), ((LocalMessageService) MsgSdkAPI.getInstance()
                .getDataService(AliMemberHelper.getService().getUserId(), "im_bc").getMessageService()).listAllMessages());
        chat.pause().stop().destroy();
    }

    @Test
    public void aReplyShowsTheQuoteAboveTheInputAndTheSentTextCarriesIt() {
        ActivityController<ChatActivity> chat = openChat(RuntimeEnvironment.getApplication());
        View page = chat.get().getWindow().getDecorView();
        findText(page, "在吗").performLongClick();
        ShadowLooper.idleMainLooper();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1); // 回复
        ShadowLooper.idleMainLooper();
        View quote = page.findViewById(R.id.q_container);
        assertTrue(quote.isShown());
        assertEquals("shop01", ((TextView) page.findViewById(R.id.tv_quote_title)).getText().toString());
        assertEquals("在吗", ((TextView) page.findViewById(R.id.tv_quote_text)).getText().toString());

        EditText input = findEditText(page);
        input.setText("有现货");
        ViewGroup bar = (ViewGroup) input.getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // 发送
        ShadowLooper.idleMainLooper();
        List<Message> messages = ((LocalMessageService) MsgSdkAPI.getInstance()
                .getDataService(AliMemberHelper.getService().getUserId(), "im_bc").getMessageService()).listAllMessages();
        Message sent = messages.get(messages.size() - 1);
        Quote qt = new TextMsgBody(sent.getOriginalData(), sent.getExt()).getQt();
        assertEquals(Arrays.asList("有现货", "shop01", "在吗"), Arrays.asList(sent.getSummary(), qt.getSender(), qt.getCont()));
        assertTrue(!quote.isShown());
        chat.pause().stop().destroy();
    }

    @Test
    public void typingHidesTheRecommendedActionsAboveTheInputAndEmptyingShowsThem() throws Exception {
        LocalGateway.put("mtop.ali.ww.secondchattitlebar", null, "{\"data\":{\"loginUserTag\":0}}");
        LocalGateway.put("mtop.ali.ww.secondpersonalrecommend", null,
                "{\"data\":{\"result\":[{\"name\":\"查订单\",\"value\":\"https://trade.m.1688.com/list.html\"}]}}");
        ActivityController<ChatActivity> chat = openChat(RuntimeEnvironment.getApplication());
        View page = chat.get().getWindow().getDecorView();
        for (int i = 0; i < 200 && findText(page, "查订单") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View bar = page.findViewById(R.id.widget_recommend_action_container);
        assertTrue(bar.isShown());

        EditText input = findEditText(page);
        input.setText("在吗");
        assertTrue(!bar.isShown());
        input.setText("");
        assertTrue(bar.isShown());
        LocalGateway.clear();
        chat.pause().stop().destroy();
    }
}
