package com.alibaba.wireless.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.home.component.banner.ListHomeBannerComponent;
import com.alibaba.wireless.home.widget.HomeBanner;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home page registry: once set up, the layout's "home_grid_scroller_view" is the card banner,
 * one page a card of its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeManagerTest {

    @Test
    public void theGridScrollerOfTheHomeLayoutIsTheCardBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        HomeManager.init();

        RocUIComponent component = ComponentRegister.get("home_grid_scroller_view");
        assertTrue(component instanceof ListHomeBannerComponent);
        component.setData("{\"dataSource\":{\"finalResult\":["
                + "{\"imageUrl\":\"https://img.test.example/a.png\",\"linkUrl\":\"https://shop.test.example/a\"},"
                + "{\"imageUrl\":\"https://img.test.example/b.png\",\"linkUrl\":\"https://shop.test.example/b\"},"
                + "{\"imageUrl\":\"https://img.test.example/c.png\",\"linkUrl\":\"https://shop.test.example/c\"}]}}", false);
        View view = component.getView();
        component.bindData(component.getData());

        HomeBanner banner = view.findViewById(R.id.bral_target);
        assertEquals(3, banner.getAdapter().getCount());
    }
}
