package com.alibaba.wireless.image.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image service the app registers: CDN URLs sized by the strategy, local images shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageServiceSupportByFrescoTest {

    @Test
    public void registeredServiceSizesCdnUrlsAndShowsTheErrorImageForAnUnreachableOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        ImageService service = ServiceManager.get(ImageService.class);
        assertTrue(service instanceof ImageServiceSupportByFresco);

        ImageView view = new ImageView(app);
        String url = service.optimizeUrl("https://cbu02.alicdn.com/img/ibank/O1.jpg_100x100.jpg", 200, 200, view);
        assertTrue(url, url.startsWith("https://cbu01.alicdn.com/img/ibank/O1.jpg_"));
        assertTrue(url, url.contains("200x200"));
        assertTrue(url, url.endsWith("_.webp"));
        assertEquals(url, view.getTag());
        // local resources are not rewritten
        assertEquals("res://12", service.optimizeUrl("res://12", 10, 10, view));

        service.bindImage(view, "https://cbu01.alicdn.com/img/ibank/O2.jpg", android.R.drawable.ic_delete, 50, 50);
        assertNotNull(view.getDrawable());
        assertEquals(android.R.drawable.ic_delete, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSizedCdnUrlIsAskedForFromItsOwnFile() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        String url = ServiceManager.get(ImageService.class)
                .optimizeUrl("https://img.alicdn.com/imgextra/i1/O3.jpg_100x100.jpg", 200, 200, new ImageView(app));
        // not from a name with a second extension (O3.jpg.jpg)
        assertTrue(url, url.startsWith("https://img.alicdn.com/imgextra/i1/O3.jpg_"));
    }
}
