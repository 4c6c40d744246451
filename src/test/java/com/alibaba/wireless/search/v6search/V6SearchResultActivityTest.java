package com.alibaba.wireless.search.v6search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.launcher.biz.task.InitLibProxyTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.search.v6search.fragment.SearchBookedOfferFragment;
import com.alibaba.wireless.search.v6search.view.SearchOfferCommonAssembleView;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The v6 result page, opened from its manifest entry with a keyword, starts its first tab (recently
 * booked), which asks the offer search for the keyword in its sort and lists the reply's offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V6SearchResultActivityTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void theBookedTabListsTheKeywordsOffers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        new InitLibProxyTask("InitLibProxyTask").run(app, new HashMap<String, Object>());
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.offerservice.getoffers", null, "{\"data\":{\"offers\":["
                + "{\"offerID\":1,\"title\":\"bolt M6\",\"price\":\"0.50\"},{\"offerID\":2,\"title\":\"bolt M8\",\"price\":\"0.80\"}]}}");

        Intent intent = new Intent(app, V6SearchResultActivity.class).putExtra("key", "bolt");
        V6SearchResultActivity page = Robolectric.buildActivity(V6SearchResultActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof SearchBookedOfferFragment);

        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            SearchOfferCommonAssembleView content = find(page.getResultView());
            list = content == null ? null : content.getRecyclerView().getmRecyclerView();
        }
        MtopRequest sent = LocalGateway.requests().get(0);
        assertTrue(sent.getData(), sent.getData().contains("bolt") && sent.getData().contains("va_rmdarkgmv30"));
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals("bolt M6", ((TextView) list.getChildAt(0).findViewById(R.id.v6_search_offer_title)).getText().toString());
        assertEquals("0.80", ((TextView) list.getChildAt(1).findViewById(R.id.v6_search_offer_price)).getText().toString());
    }

    private static SearchOfferCommonAssembleView find(View view) {
        if (view instanceof SearchOfferCommonAssembleView) {
            return (SearchOfferCommonAssembleView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchOfferCommonAssembleView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
