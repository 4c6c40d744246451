package com.alibaba.wireless.wangwang.ui2.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;
import com.alibaba.wireless.im.ui.search.IMConversationSearchListActivity;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM search's cards, each built by the factory from its pipeline's answer: the network card
 * offers the keyword, signed out the contact card hides, and a conversation card lists at most
 * three conversations with a "more" link to the full conversation search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllSearchCardFactoryTest {

    @Test
    public void eachSourceBuildsItsCard() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(page);
        Request request = Request.create();
        request.addParam("key_word", "螺丝");

        Response net = new NetPipeline().call(request);
        IMAllSearchActivity.ISearchCard netCard = AllSearchCardFactory.getCard(net.source, net.data, page, inflater, "螺丝", null);
        assertEquals("网络查找联系人:螺丝", ((TextView) netCard.getCardView().findViewById(R.id.tv_net_search)).getText().toString());

        Response contacts = new IMContactPipeline().call(request);
        IMAllSearchActivity.ISearchCard contactCard = AllSearchCardFactory.getCard(contacts.source, contacts.data, page, inflater, "螺丝", null);
        assertEquals(View.GONE, contactCard.getCardView().getVisibility());

        List<AllSearchBaseResultData> conversations = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            AllSearchBaseResultData row = new AllSearchBaseResultData();
            row.setName("shop0" + i);
            row.setContent("螺丝有货");
            conversations.add(row);
        }
        IMAllSearchActivity.ISearchCard conversationCard = AllSearchCardFactory.getCard("im_conversation", conversations, page, inflater, "螺丝", null);
        View card = conversationCard.getCardView();
        assertEquals(3, ((LinearLayout) card.findViewById(R.id.ll_conversation_list)).getChildCount());
        card.findViewById(R.id.tv_more_conversation).performClick();
        assertEquals(IMConversationSearchListActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
