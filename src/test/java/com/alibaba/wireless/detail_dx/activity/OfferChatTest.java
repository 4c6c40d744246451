package com.alibaba.wireless.detail_dx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The offer page's 旺旺 icon, once the member has signed in, opens the chat with the seller: the
 * chat page builds its parts from its page config, and a text typed and sent from its input bar
 * shows in its message list and becomes the conversation's last message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferChatTest {

    private static String detailAnswer() {
        JSONObject bar = JSON.parseObject("{\"offerId\":\"5521\",\"iconBtnItems\":[{\"type\":\"shop\"},{\"type\":\"wangwang\"}],"
                + "\"operationItems\":[{\"type\":\"order\",\"name\":\"立即订购\"}]}");
        JSONObject component = JSON.parseObject("{\"componentType\":\"od_bottom_bar\",\"componentId\":\"bar\","
                + "\"renderType\":\"native\",\"styleBinding\":{\"layoutType\":\"bottom\"},\"dataBinding\":{\"apiType\":\"local\"}}");
        component.put("componentData", new JSONObject().fluentPut("data", bar).toJSONString());
        JSONObject data = JSON.parseObject("{\"tempModel\":{\"offerId\":\"5521\",\"offerTitle\":\"不锈钢螺栓\",\"sellerUserId\":\"88\",\"sellerLoginId\":\"wujin\"}}");
        data.put("layoutProtocol", new JSONObject().fluentPut("components", new JSONArray().fluentAdd(component)).toJSONString());
        return new JSONObject().fluentPut("ret", new JSONArray().fluentAdd("SUCCESS::ok")).fluentPut("data", data).toJSONString();
    }

    /** Finds the view of this class among the view and its descendants, last found wins. */
    private static <T extends View> T find(View view, Class<T> type) {
        T found = type.isInstance(view) ? type.cast(view) : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inChild = find(((ViewGroup) view).getChildAt(i), type);
                found = inChild != null ? inChild : found;
            }
        }
        return found;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void afterSignInTheWangwangIconOpensTheSellersChatWhereASentTextShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalGateway.clear();
        // the launch's IM task runs, and the member signs in through the app's member service
        String member = MemberSignIn.signIn(app);
        NavnReset.startWithAppConfig(app);
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("https://native.m.1688.com/detail/page/index.html?offerId=5521"));
        OfferDetailActivityDX page = Robolectric.buildActivity(OfferDetailActivityDX.class, shadowOf(from).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 200 && findText(page.findViewById(R.id.od_dx_bottom), "立即订购") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // the member taps 旺旺
        ((ViewGroup) page.findViewById(R.id.icon_container)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        View root = chat.getWindow().getDecorView();
        layout(root);

        EditText input = find(root, EditText.class);
        input.setText("请问有现货吗");
        findText(root, "发送").performClick();
        ShadowLooper.idleMainLooper();
        layout(root);

        assertFalse(chat.isFinishing());
        assertEquals("", input.getText().toString());
        assertNotNull(findText(find(root, RecyclerView.class), "请问有现货吗"));
        List<Conversation> conversations = new ArrayList<>();
        MsgSdkAPI.getInstance().getDataService(member, "im_bc").getConversationService().listConversationByCCodes(
                Collections.singletonList(chat.getIntent().getStringExtra("ccode")), null, new DataCallback<List<Conversation>>() {
                    public void onData(List<Conversation> data) { conversations.addAll(data); }
                    public void onComplete() { }
                    public void onError(String code, String message, Object data) { }
                });
        assertEquals("请问有现货吗", conversations.get(0).getConversationContent().getLastMessageSummary().getContent());
    }
}
