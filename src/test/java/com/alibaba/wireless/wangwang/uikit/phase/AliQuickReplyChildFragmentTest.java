package com.alibaba.wireless.wangwang.uikit.phase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The chat's quick-reply pages: a group's page lists its phrases, and sending one posts it to be
 * sent and puts it first on the recent page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliQuickReplyChildFragmentTest {

    public static class Replies {
        final List<AliReplyEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(AliReplyEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aSentPhraseIsPostedAndHeadsTheRecentPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            ArrayList<AliReplyModel> phrases = new ArrayList<>();
            phrases.add(new AliReplyModel("您好，在的"));
            phrases.add(new AliReplyModel("今天发货"));
            Bundle args = new Bundle();
            args.putParcelableArrayList("aliQuickReplyPhases", phrases);
            AliQuickReplyChildFragment group = new AliQuickReplyChildFragment();
            group.setArguments(args);
            RecyclerView list = show(group).findViewById(R.id.ali_quick_reply_child_recycler_view);
            assertEquals(2, list.getAdapter().getItemCount());

            list.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.ali_quick_reply_child_recycler_view_item_send).performClick();
            assertEquals("今天发货", replies.events.get(0).getContent());
            assertTrue(replies.events.get(0).isSend());

            View recent = show(new AliRecentQuickReplyChildFragment());
            RecyclerView recentList = recent.findViewById(R.id.ali_quick_reply_child_recycler_view);
            assertEquals(View.GONE, recent.findViewById(R.id.ali_quick_reply_child_default_tv).getVisibility());
            TextView first = recentList.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.ali_quick_reply_child_recycler_view_item_content);
            assertEquals("今天发货", first.getText().toString());
        } finally {
            EventBus.getDefault().unregister(replies);
        }
    }

    private static View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        View view = fragment.getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
