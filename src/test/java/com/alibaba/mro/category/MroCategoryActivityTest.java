package com.alibaba.mro.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.category.CategoryFragment;
import com.alibaba.wireless.category.CategoryTabLayout;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The MRO category market, opened from the home page's category link by the native route: its one "all categories" tab shows the industry
 * category scene the gateway gives, and a tap on the tab of a signed-out user asks for sign-in, after which the member's page loads again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroCategoryActivityTest {

    private static final String API = "mtop.alibaba.cybert.getLayoutProtocols";

    @After
    public void tearDown() {
        NavnReset.reset();
        CybertronReset.reset();
        LocalGateway.clear();
    }

    private static List<MtopRequest> pageRequests() {
        List<MtopRequest> page = new ArrayList<>();
        for (MtopRequest request : LocalGateway.requests()) {
            if (API.equals(request.getApiName())) {
                page.add(request);
            }
        }
        return page;
    }

    @Test
    public void showsTheIndustrySceneAndSignsInFromTheTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        LocalGateway.put(API, null, "{\"data\":{\"title\":\"Categories\",\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");
        final List<String> actions = new ArrayList<>();
        LoginBroadcastHelper.registerLoginReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        });

        // the home page's category link, which the config's native mapping gives to this page's action
        NavnReset.startWithAppConfig(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navn.from(from).to(Uri.parse("https://categorymarket.m.1688.com/index.html?sceneName=industry_category_market_homepage&selectedType="));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MroCategoryActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<MroCategoryActivity> controller = Robolectric.buildActivity(MroCategoryActivity.class, intent).setup();
        MroCategoryActivity activity = controller.get();
        for (int i = 0; i < 100 && pageRequests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        MtopRequest request = pageRequests().get(0);
        assertTrue(request.getData().contains("industry_category_market_homepage"));
        MroCategoryFragment main = (MroCategoryFragment) activity.getSupportFragmentManager().findFragmentByTag("MroCategoryFragment");
        Fragment page = main.getCustomPageAdapter().getCurrentFragment();
        assertTrue(page instanceof CategoryFragment);
        assertEquals(1, ((CategoryFragment) page).getRecyclerView().getAdapter().getItemCount());
        CategoryTabLayout tabs = activity.findViewById(R.id.category_main_tab);
        TextView title = tabs.getTabAt(0).getCustomView().findViewById(android.R.id.text1);
        assertEquals("全部类目", title.getText().toString());

        assertTrue(actions.isEmpty());
        ((android.view.View) tabs.getTabAt(0).getCustomView().getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[" + LoginAction.NOTIFY_LOGIN_SUCCESS.name() + "]", actions.toString());
        // the signed-in member's page loads again
        for (int i = 0; i < 100 && pageRequests().size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, pageRequests().size());
        // the page leaves the event bus and the sign-in listeners with its screen
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecreatedPageKeepsOneCategoryPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        ActivityController<MroCategoryActivity> controller = Robolectric.buildActivity(MroCategoryActivity.class).setup();

        controller.recreate();
        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof MroCategoryFragment ? 1 : 0;
        }
        assertEquals(1, pages);
        controller.pause().stop().destroy();
    }
}
