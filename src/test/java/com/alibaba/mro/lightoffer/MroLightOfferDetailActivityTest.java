package com.alibaba.mro.lightoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * The light offer page, opened by the native route of the footprint list's no-online-trade offer
 * address (its action, with the offer id):
 * the page asks the gateway for the offer's nested layout, its banner counts the offer's pictures,
 * and a tap on a picture opens the picture preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroLightOfferDetailActivityTest {

    private static final String API = "mtop.alibaba.cybert.getNestLayoutProtocols";

    @After
    public void tearDown() {
        NavnReset.reset();
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void showsTheOfferPicturesAndOpensThePreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        String banner = "{\\\"data\\\":{\\\"offerImgList\\\":[\\\"https://img.test.example/a.png\\\",\\\"https://img.test.example/b.png\\\"]}}";
        LocalGateway.put(API, null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"MroOfferBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"" + banner + "\"}]}}");

        // the footprint list opens a no-online-trade offer by this address; the config's native
        // mapping names the page's action
        NavnReset.startWithAppConfig(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navn.from(from).to(Uri.parse("http://items.example/page/index.html?offerId=620001"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MroLightOfferDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        MroLightOfferDetailActivity activity = Robolectric.buildActivity(MroLightOfferDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // the nav config's start may ask for its sync config first; the page's own request is the layout's
        MtopRequest request = null;
        for (MtopRequest asked : LocalGateway.requests()) {
            request = API.equals(asked.getApiName()) ? asked : request;
        }
        assertNotNull(request);
        assertTrue(request.getData().contains("620001"));
        TextView index = activity.findViewById(R.id.index_tv);
        assertNotNull(index);
        assertEquals("1/2", index.getText().toString());

        activity.findViewById(R.id.banner_iv).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertNotNull(preview);
    }
}
