package com.alibaba.wireless.common.user.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.common.user.mobile.data.b2b.B2BCallback;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The member service the app's services file names: signed out, a sign-in it opens comes back
 * through its login receiver as "success" to the listeners with the member's ids, after which a new
 * sign-in may start; logout signs the member out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliMemberServiceSupportTest {

    @Test
    public void theLoginPageSignsTheMemberInAndLogoutSignsOut() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        AliMemberService service = AliMemberHelper.getService();
        assertTrue(service instanceof AliMemberServiceSupport);
        assertFalse(service.isLogin());

        final List<String> calls = new ArrayList<>();
        service.addLoginListener(new LoginListener() {
            public void success() { calls.add("success"); }
            public void cancel() { calls.add("cancel"); }
            public void failured() { calls.add("failured"); }
            public void weedout() { calls.add("weedout"); }
            public boolean isOnlyCallback() { return true; }
        });
        service.showLoginUI(app);
        assertTrue(B2BCallback.isLogining);
        ShadowLooper.idleMainLooper();

        assertEquals("[success]", calls.toString());
        assertFalse(B2BCallback.isLogining);
        assertTrue(service.isLogin());
        assertEquals("2300", service.getUserId());
        assertEquals("mro_member", service.getLoginId());

        service.logout();
        assertFalse(service.isLogin());
        // the logout broadcast is delivered here, not left queued for a later test's sign-in
        ShadowLooper.idleMainLooper();
    }
}
