package com.alibaba.wireless.plugin.pkg;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** A page of a plugin app is the same page by its space, app and address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RapAppPageTest {

    private static RapAppPage page(boolean isDefault, String launchMode) {
        RapAppPage page = new RapAppPage();
        page.setSpaceId("mro");
        page.setAppId("order");
        page.setValue("https://m.1688.com/order/list.html");
        page.setDefault(isDefault);
        page.setLaunchMode(launchMode);
        return page;
    }

    @Test
    public void theSamePageWithAnotherDefaultFlagOrLaunchModeIsOneEntryInASet() {
        Set<RapAppPage> pages = new HashSet<>();
        pages.add(page(false, RapAppPage.LAUNCH_MODE_STANDARD));
        pages.add(page(true, RapAppPage.LAUNCH_MODE_STANDARD));
        pages.add(page(false, RapAppPage.LAUNCH_MODE_SINGLE_TASK));

        assertEquals(1, pages.size());
    }
}
