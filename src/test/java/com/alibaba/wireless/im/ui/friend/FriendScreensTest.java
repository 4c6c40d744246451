package com.alibaba.wireless.im.ui.friend;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.ui.account.RelevanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendScreensTest {

    @Test
    public void theFriendAndLinkedAccountPagesShowWhoTheyAreFor() {
        Application app = RuntimeEnvironment.getApplication();
        IMAddFriendActivity add = Robolectric.buildActivity(IMAddFriendActivity.class,
                new Intent(app, IMAddFriendActivity.class).putExtra("add_user_nick_key", "shop01"))
                .setup().get();
        assertEquals("shop01", ((TextView) add.findViewById(R.id.im_add_friend_nick)).getText().toString());

        RelevanceActivity linked = Robolectric.buildActivity(RelevanceActivity.class,
                new Intent(app, RelevanceActivity.class).putExtra("userId", "cnalichnbuyer02"))
                .setup().get();
        assertEquals("buyer02", ((TextView) linked.findViewById(R.id.im_relevance_name)).getText().toString());

        IMNewFriendActivity fresh = Robolectric.buildActivity(IMNewFriendActivity.class).setup().get();
        assertEquals(app.getString(R.string.wave_new_friend_empty),
                ((TextView) fresh.findViewById(R.id.text)).getText().toString());
    }
}
