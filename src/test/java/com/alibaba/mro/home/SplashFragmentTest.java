package com.alibaba.mro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.mro.util.SplashUtil;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The launcher's splash view: the cached ad image with its skip and detail buttons, no ad at all,
 * the first-install video, and the request that stores the next splash image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // an earlier test's app info would hand out that test's application
        AppUtil.setAppInfo(null);
        AppUtil.setApplication(app);
        // an application booted by an earlier test leaves its app info behind
        AppUtil.setAppInfo(null);
        // the shared preferences helper may have been made under an earlier test's application
        InitDataPre.getInstance().mContext = app;
        GlobalStats.isFirstInstall = false;
        LocalGateway.clear();
    }

    @After
    public void tearDown() {
        GlobalStats.isFirstInstall = false;
    }

    @Test
    public void cachedImageShowsAdWithSkipAndDetail() {
        String url = "https://img.example/splash.png";
        InitDataPre.getInstance().setString(SplashFragment.SPLASH_IMG_URL, url);
        InitDataPre.getInstance().setString("splash", "https://m.example/promo");
        FileUtil.saveBitmapToFile(app, SplashUtil.md5(url), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(SplashUtil.hasSplashAd());

        SplashFragment splash = new SplashFragment(app);

        assertTrue(splash.hasAdSplash());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.v5_splash_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.v5_splash_video).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.v5_splash_over).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_ad_click).getVisibility());
        splash.release();
    }

    @Test
    public void noCachedImageMeansNoAd() {
        InitDataPre.getInstance().setString(SplashFragment.SPLASH_IMG_URL, "");
        assertFalse(SplashUtil.hasSplashAd());

        SplashFragment splash = new SplashFragment(app);

        assertFalse(splash.hasAdSplash());
        assertEquals(View.GONE, splash.findViewById(R.id.v5_splash_over).getVisibility());
    }

    @Test
    public void firstInstallPlaysTheSplashVideo() {
        GlobalStats.isFirstInstall = true;

        SplashFragment splash = new SplashFragment(app);

        TaoLiveVideoView video = splash.findViewById(R.id.v5_splash_video);
        assertTrue(splash.hasAdSplash());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.v5_splash_ad).getVisibility());
    }

    @Test
    public void splashRequestStoresImageAndLink() {
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new NetSingleServiceConfig() {
            public String getSid() { return null; }
            public String getEcode() { return null; }
            public String getUserId() { return null; }
            public IRemoteLogin getRemoteLogin() { return null; }
            public Map getExtraRequestParam() { return new HashMap(); }
        });
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
        LocalGateway.put("mtop.alibaba.cbu.cupid.resource.getResourceData", "1.0",
                "{\"data\":{\"data\":{\"15319838\":{\"data\":{\"imageUrl\":\"https://img.example/next.png\","
                        + "\"linkUrl\":\"https://m.example/next\"}}}}}");

        assertEquals("https://img.example/next.png", SplashFragment.getSplashImageUrl());
        assertEquals("https://img.example/next.png",
                InitDataPre.getInstance().getString(SplashFragment.SPLASH_IMG_URL, ""));
        assertEquals("https://m.example/next", InitDataPre.getInstance().getString("splash", ""));
    }

    @Test
    public void noSplashConfiguredGivesNoImage() {
        NotLoggedIn.startServices(app);
        LocalGateway.put("mtop.alibaba.cbu.cupid.resource.getResourceData", "1.0", "{\"data\":{\"data\":{}}}");

        assertEquals("", SplashFragment.getSplashImageUrl());
    }
}
