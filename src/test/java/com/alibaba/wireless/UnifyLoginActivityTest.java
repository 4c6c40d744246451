package com.alibaba.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The unified login page: no Taobao or Alipay sign-in is offered here, an account sign-in needs
 * the agreement ticked first, and then signs the member in and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifyLoginActivityTest {

    @Test
    public void accountLoginNeedsTheAgreementAndThenSignsIn() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        final List<String> actions = new ArrayList<>();
        LoginBroadcastHelper.registerLoginReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        });

        UnifyLoginActivity activity = Robolectric.buildActivity(UnifyLoginActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.unify_login_tao_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.unify_login_alipay_tv).getVisibility());

        activity.findViewById(R.id.unify_login_1688_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(actions.isEmpty());

        activity.findViewById(R.id.check_image).performClick();
        activity.findViewById(R.id.unify_login_1688_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[" + LoginAction.NOTIFY_LOGIN_SUCCESS.name() + "]", actions.toString());
        assertTrue(ServiceManager.get(AliMemberService.class).isLogin());
        assertTrue(activity.isFinishing());
    }
}
