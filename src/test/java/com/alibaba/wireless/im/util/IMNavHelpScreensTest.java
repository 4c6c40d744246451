package com.alibaba.wireless.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.util.Env;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.ui.chat.dispatch.IMContactDispatchActivity;
import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.im.ui.search.IMConversationSearchListActivity;
import com.alibaba.wireless.im.ui.contact.IMSearchActivity;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.ui2.group.DispatchGroupExpandableListAdapter;
import com.alibaba.wireless.wangwang.ui2.home.StartMessageActivity;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.talking.model.StatusAccount;
import com.alibaba.wireless.wangwang.ui2.talking.model.TransferGroupModel;
import com.taobao.message.chat.page.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMNavHelpScreensTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theTransferScreenIsFoundByItsAction() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMNavHelp.goContactDispatchActivity(chat, "cnalichnseller01", "buyer02", "8", "ccode01");
        // Under the app, AppUtil names its package; the plain test application has no app info.
        Intent intent = shadowOf(chat).getNextStartedActivity().setPackage(chat.getPackageName());
        assertEquals(IMContactDispatchActivity.class.getName(),
                chat.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        IMContactDispatchActivity transfer = Robolectric.buildActivity(IMContactDispatchActivity.class, intent).setup().get();
        assertNotNull(transfer.findViewById(R.id.contacts_listview));
    }

    @Test
    public void accountsWithoutANickArePickedOneAtATime() {
        Activity transfer = Robolectric.buildActivity(Activity.class).setup().get();
        DispatchGroupExpandableListAdapter adapter = new DispatchGroupExpandableListAdapter(transfer);
        TransferGroupModel group = new TransferGroupModel();
        group.accountStatusList = Arrays.asList(new StatusAccount(), new StatusAccount());
        adapter.setList(Collections.singletonList(group));
        ExpandableListView list = new ExpandableListView(transfer);

        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.RelativeLayout01).performClick();
        assertTrue(adapter.getChildView(0, 0, false, null, list).findViewById(R.id.dispatch_check).isSelected());
        assertFalse(adapter.getChildView(0, 1, false, null, list).findViewById(R.id.dispatch_check).isSelected());
    }

    @Test
    public void chatAndQrCodeNeedASignedInUser() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IMNavHelp.navToChat(home, "cnalichnshop01", null);
        IMNavHelp.goQrActivity(home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void chatPageClosesWithoutAnImLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", "cnalichnshop01").putExtra("bizType", 11152).putExtra("targetType", "8");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().pause().resume().get();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void contactSearchAndMessageCheckScreensOpen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        IMNavHelp.goWWContactActivity(home);
        ContactActivity contact = open(home, ContactActivity.class);
        assertEquals("选择联系人", ((TextView) contact.findViewById(R.id.ww_title_bar)
                .findViewById(R.id.v5_common_title)).getText().toString());

        IMNavHelp.goSearch(home, "shop");
        IMSearchActivity search = open(home, IMSearchActivity.class);
        assertEquals("shop", ((EditText) search.findViewById(R.id.ww_search_input)).getText().toString());

        IMNavHelp.goConversationMoreSearch(home, "hi");
        IMConversationSearchListActivity records = open(home, IMConversationSearchListActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("hi", ((EditText) records.findViewById(R.id.search_text)).getText().toString());

        IMNavHelp.goWWMsgException(home);
        StartMessageActivity check = open(home, StartMessageActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) check.findViewById(R.id.ali1688_2_textview_c)).getText().toString().startsWith("检测到"));
    }

    @Test
    public void messageCheckSwitchesShowTheirState() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IMNavHelp.goWWMsgException(home);
        StartMessageActivity check = open(home, StartMessageActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView rows = check.findViewById(R.id.start_message_rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);

        List<ItemModel> items = MessageMonitorManager.getInstance().getModelList();
        int switches = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).targetUrl == null) {
                ImageView toggle = rows.getChildAt(i).findViewById(R.id.ali1688_switch_selected_a);
                assertEquals(R.drawable.switch_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
                switches++;
            }
        }
        assertTrue(switches > 0);
    }
}
