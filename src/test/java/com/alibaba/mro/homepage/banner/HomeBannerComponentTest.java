package com.alibaba.mro.homepage.banner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.sync.BannerSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The MRO home banner component ("mro_homepage_banner"): its banner gets one page a picture of the
 * layout's data and counts them as "1 / n".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeBannerComponentTest {

    @Test
    public void bannerShowsOnePageAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceManager.init(app, new ServiceConfig());
        SyncManager.REGISTER.register(Banner.class, new BannerSync());

        com.alibaba.wireless.home.component.banner.HomeBannerComponent component =
                new com.alibaba.wireless.home.component.banner.HomeBannerComponent(app, 0.28f);
        component.setData("{\"list\":[{\"imageUrl\":\"https://img.test.example/a.png\",\"linkUrl\":\"https://shop.test.example/a\"},"
                + "{\"imageUrl\":\"https://img.test.example/b.png\",\"linkUrl\":\"https://shop.test.example/b\"}]}", false);
        View view = component.getView();
        component.bindData(component.getData());

        HomeBanner banner = view.findViewById(R.id.home_rec_banner);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("1 / 2", ((TextView) view.findViewById(R.id.text_index)).getText().toString());
    }
}
