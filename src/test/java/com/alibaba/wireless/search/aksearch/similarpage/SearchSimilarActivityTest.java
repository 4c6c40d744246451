package com.alibaba.wireless.search.aksearch.similarpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.search.aksearch.init.SearchConfigReset;
import com.alibaba.wireless.util.AppUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * A result item's find-similar link, mapped by the nav config to the similar page, opens it: the
 * page renders the scene's layout (tab strip pinned over the list) and choosing another tab
 * reloads the list for that tab's type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchSimilarActivityTest {

    private static final String LAYOUT_API = "mtop.alibaba.tangping.getLayoutProtocols";
    private static final String LIST_API = "mtop.example.similar.list";

    @Before
    public void setUp() {
        NavnReset.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitSearchTask("InitSearchTask").run(app, new HashMap<String, Object>());
        NavnReset.startWithAppConfig(app);
    }

    @After
    public void tearDown() throws Exception {
        NavnReset.reset();
        Field filters = FilterChain.class.getDeclaredField("chain");
        filters.setAccessible(true);
        ((List<?>) filters.get(null)).clear();
        SearchConfigReset.reset();
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void theSimilarLinkOpensThePageAndATabReloadsTheList() throws Exception {
        String tab = "{\\\"type\\\":\\\"%s\\\",\\\"url\\\":\\\"%s\\\",\\\"title\\\":\\\"%s\\\",\\\"titleColor\\\":\\\"#333333\\\","
                + "\\\"selectedTitleColor\\\":\\\"#FF7A00\\\",\\\"selectedTitleFontSize\\\":\\\"14\\\",\\\"selected\\\":\\\"%s\\\"}";
        String tabs = "{\\\"data\\\":{\\\"tabs\\\":[" + String.format(tab, "similar", "similar", "Similar", "true") + ","
                + String.format(tab, "same", "same", "Same style", "false") + "]}}";
        String list = "{\"apiName\":\"" + LIST_API + "\",\"apiVersion\":\"1.0\",\"param\":{\"reqType\":\"${reqType}\"}}";
        LocalGateway.put(LAYOUT_API, null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"search_findsimilarity_suspension_component\",\"componentId\":\"tabs\",\"renderType\":\"native\","
                + "\"styleBinding\":{\"layoutType\":\"pin\"},\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"" + tabs + "\"},"
                + "{\"componentType\":\"SearchList\",\"componentId\":\"list\",\"renderType\":\"native\",\"dataBinding\":" + list + ","
                + "\"children\":[{\"componentType\":\"similar_offer_item\",\"renderType\":\"dinamic\"}],"
                + "\"extraInfo\":{\"pagingMapping\":{\"loadMore\":true,\"pageMode\":\"page\",\"beginPage\":1}}}]}}");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("https://similar.m.market.example/offer.htm?offerId=42&sceneName=similar_offer"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SearchSimilarActivity.class.getName(),
                from.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        ActivityController<SearchSimilarActivity> controller = Robolectric.buildActivity(SearchSimilarActivity.class, started).setup();
        SearchSimilarActivity page = controller.get();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("cybertron") instanceof SearchSimilarFragment);
        for (int i = 0; i < 100 && (page.findViewById(R.id.tablayout) == null
                || ((TabLayout) page.findViewById(R.id.tablayout)).getTabCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(last(LAYOUT_API).getData().contains("similar_offer"));

        TabLayout strip = page.findViewById(R.id.tablayout);
        assertEquals(2, strip.getTabCount());
        assertEquals("Same style", ((TextView) strip.getTabAt(1).getCustomView().findViewById(R.id.item_similar_tab_tv)).getText().toString());

        strip.getTabAt(1).select();
        for (int i = 0; i < 100 && (last(LIST_API) == null || !last(LIST_API).getData().contains("reqType")); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(last(LIST_API).getData().contains("\"reqType\":\"same\""));
        controller.pause().stop().destroy();
    }

    private static MtopRequest last(String api) {
        MtopRequest found = null;
        for (MtopRequest request : LocalGateway.requests()) {
            if (api.equals(request.getApiName())) {
                found = request;
            }
        }
        return found;
    }
}
