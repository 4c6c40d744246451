package com.alibaba.wireless.minidetail.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.ILoginCallback;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * "short_video_add_collect" (registered by the workbench tab) asks the gateway to add the video's
 * offer to the favorites and tells the user how that went.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXShortVideoAddCollectEventHandlerTest {

    private static final String API = "mtop.1688.buyertoos.favorite.addoffer";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new LoggedIn());
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
    }

    private String collect(Object offerId) throws InterruptedException {
        new DXShort_video_add_collectEventHandler().handleEvent(null, new Object[]{offerId}, null);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getLatestToast() == null ? null : textOf(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void theOfferIsAddedAndTheUserToldSo() throws Exception {
        LocalGateway.put(API, null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");

        assertEquals("收藏成功", collect("620001"));
        List<MtopRequest> sent = LocalGateway.requests();
        assertEquals(API, sent.get(0).getApiName());
        assertEquals("620001", sent.get(0).dataParams.get("offerId"));
    }

    @Test
    public void withoutTheGatewayTheUserIsToldItFailed() throws Exception {
        assertEquals("收藏失败", collect("620001"));
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null && text.length() > 0) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The net layer's view of a signed-in session, which the favorites API needs. */
    private static class LoggedIn implements NetSingleServiceConfig, IRemoteLogin {
        public String getSid() { return "sid"; }
        public String getEcode() { return "ecode"; }
        public String getUserId() { return "1"; }
        public IRemoteLogin getRemoteLogin() { return this; }
        public Map getExtraRequestParam() { return new HashMap(); }
        public void login(ILoginCallback listener, boolean auto) { }
        public boolean isSessionValid() { return true; }
        public boolean isLogining() { return false; }
    }
}
