package com.alibaba.wireless.im.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WWMainFragmentTest {

    @Test
    public void theMessageTabHoldsTheConversationListAndOpensTheContacts() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WWMainFragment tab = WWMainFragment.newInstanceByIdentity(false);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();

        assertTrue(tab.getChildFragmentManager().getFragments().get(0) instanceof WWMessageFrag);
        tab.getView().findViewById(R.id.wave_main_contacts).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
    }
}
