package com.alibaba.wireless.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The category screen, opened by its manifest entry with the "URL" extra its code reads: a titled
 * page of the scene the URL names, under the URL's nav title, whose page the gateway's layout
 * protocol fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryActivityTest {

    private static final String API = "mtop.alibaba.cybert.getLayoutProtocols";

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void showsTheSceneOfTheUrlUnderItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        LocalGateway.put(API, null, "{\"data\":{\"title\":\"Categories\",\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");

        Intent intent = new Intent(app, CategoryActivity.class);
        intent.putExtra("URL", "https://category.example/index.html?sceneName=tools_category&selectedType=12&navTitle=工具");
        assertEquals(CategoryActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        CategoryActivity activity = controller.get();
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        MtopRequest request = LocalGateway.requests().get(0);
        assertEquals(API, request.getApiName());
        assertTrue(request.getData().contains("tools_category"));
        CategoryFragment page = (CategoryFragment) activity.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        assertEquals(1, page.getRecyclerView().getAdapter().getItemCount());
        TextView title = activity.findViewById(R.id.category_title);
        assertEquals("工具", title.getText().toString());
        controller.pause().stop().destroy();
    }
}
