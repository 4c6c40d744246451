package com.alibaba.wireless.wangwang.ui2.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

/**
 * The chat-text search opened with a keyword, as its manifest entry and extras allow: signed out
 * there is no IM account whose messages it could search, so it says nothing was found; an
 * emptied box hides both the list and that notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationSearchListActivityTest {

    @Test
    public void signedOutAKeywordFindsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        Intent intent = new Intent(app, ConversationSearchListActivity.class).putExtra("key_word", "发货");
        ConversationSearchListActivity page = Robolectric.buildActivity(ConversationSearchListActivity.class, intent).setup().get();

        View noData = page.findViewById(R.id.no_data_view);
        for (int i = 0; i < 100 && noData.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv_result).getVisibility());

        ((EditText) page.findViewById(R.id.search_text)).setText("");
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void aResultThatArrivesAfterTheBoxIsEmptiedIsNotShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        ConversationSearchListActivity page = Robolectric.buildActivity(ConversationSearchListActivity.class).setup().get();
        EditText box = page.findViewById(R.id.search_text);
        box.setText("发货");
        box.setText("");

        // Both background workers reach the barrier only once the search queued before them is done.
        CyclicBarrier searched = new CyclicBarrier(3);
        for (int i = 0; i < 2; i++) {
            AliThreadPool.runInBackground(() -> {
                try {
                    searched.await();
                } catch (Exception ignored) {
                }
            });
        }
        searched.await(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.no_data_view).getVisibility());
    }
}
