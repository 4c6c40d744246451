package com.alibaba.wireless.im.ui.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The contacts screen the message tab opens holds the contact list; signed out it lists no one,
 * its search entry opens the contact search, and each loaded list gets its own index sections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactActivityTest {

    @Test
    public void theContactListShowsItsEntriesAndOpensTheSearch() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        ContactActivity page = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.im_contact_content) instanceof ContactFragment);
        RecyclerView list = page.findViewById(R.id.contacts_listview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the entries and the count line, no contact rows
        assertEquals(2, list.getAdapter().getItemCount());
        View search = list.getChildAt(0).findViewById(R.id.search_layout);
        search.performClick();
        assertEquals(IMSearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReloadedContactListGetsItsOwnIndexSections() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        ContactActivity page = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ContactFragment contacts = (ContactFragment) page.getSupportFragmentManager().findFragmentById(R.id.im_contact_content);

        contacts.onContactsLoadSuccess(new ArrayList<>(Arrays.asList(contact("Bob"))));
        IMContactModel carl = contact("Carl");
        contacts.onContactsLoadSuccess(new ArrayList<>(Arrays.asList(carl, contact("Dave"))));
        BaseContactsRecycleView list = page.findViewById(R.id.contacts_listview);
        assertArrayEquals(new Object[]{"C", "D"}, list.getSectionIndexer().getSections());
        assertTrue(carl.getIsFirstItem());
    }

    private static IMContactModel contact(String name) {
        IMContactModel contact = new IMContactModel();
        contact.setNickName(name);
        contact.setItemSortKey(name);
        return contact;
    }
}
