package com.alibaba.wireless.im.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.MessageSearchModelWap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * A searched conversation with several matching messages opens the list of those messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMSearchListActivityTest {

    @Test
    public void aConversationWithSeveralHitsListsEachMessage() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        MessageSearchModelWap hits = new MessageSearchModelWap();
        hits.setConversationViewMapFts(new ConversationViewMapFts("c1", "shop01", "五金店", null));
        hits.getMessageFtsList().add(new MessageFts("1", "螺丝有货吗"));
        hits.getMessageFtsList().add(new MessageFts("2", "螺丝多少钱"));
        AllSearchBaseResultData row = new AllSearchBaseResultData();
        row.setMessageSearchModelWap(hits);

        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        IMConversationListAdapter adapter = new IMConversationListAdapter(search);
        adapter.setList(Collections.singletonList(row));
        adapter.setKey("螺丝");
        IMConversationListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(search), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();

        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(IMSearchListActivity.class.getName(), intent.getComponent().getClassName());
        IMSearchListActivity list = Robolectric.buildActivity(IMSearchListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_conversation);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
