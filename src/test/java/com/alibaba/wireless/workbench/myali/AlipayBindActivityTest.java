package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The Alipay page asks the member service for the bound account and shows it; coming back from the
 * Alipay app's authorisation, it binds the account the pay service looks up for the auth code; with
 * none bound, its button starts the authorisation, which tells the user to install Alipay first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayBindActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheBoundAccount() throws Exception {
        LocalGateway.put("mtop.alibaba.member.findMemberByUserId", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"httpStatusCode\":200,\"model\":{\"alipayLoginId\":\"buyer@pay.example\"}}}");
        AlipayBindActivity page = Robolectric.buildActivity(AlipayBindActivity.class,
                new Intent(app, AlipayBindActivity.class)).setup().get();
        TextView account = page.findViewById(R.id.bind_account);
        waitFor(account, "buyer@pay.example");

        assertEquals("buyer@pay.example", account.getText().toString());
        assertEquals("解除绑定", ((TextView) page.findViewById(R.id.bind_button)).getText().toString());
    }

    @Test
    public void alipayAuthReturnBindsTheAccountItNames() throws Exception {
        LocalGateway.put("mtop.alibaba.trade.alipay.getalipayaccountid", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"httpStatusCode\":200,\"model\":\"2088000111\"}}");
        LocalGateway.put("mtop.alibaba.member.alipay.bind", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"httpStatusCode\":200}}");
        LocalGateway.put("mtop.alibaba.member.findMemberByUserId", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"httpStatusCode\":200,\"model\":{\"alipayLoginId\":\"new@pay.example\"}}}");
        Intent back = new Intent(app, AlipayBindActivity.class).setData(Uri.parse(
                "ALIPAY_APP_SCHEME_PLACEHOLDER://authAlipayResult?auth_code=AC7&state=AlipayBindActivity"));
        AlipayBindActivity page = Robolectric.buildActivity(AlipayBindActivity.class, back).setup().get();
        TextView account = page.findViewById(R.id.bind_account);
        waitFor(account, "new@pay.example");

        assertEquals("new@pay.example", account.getText().toString());
        boolean bindSent = false;
        for (MtopRequest request : LocalGateway.requests()) {
            bindSent |= "mtop.alibaba.member.alipay.bind".equals(request.getApiName()) && request.getData().contains("2088000111");
        }
        assertTrue(bindSent);
    }

    @Test
    public void bindWithoutAlipayAsksToInstallIt() throws Exception {
        LocalGateway.put("mtop.alibaba.member.findMemberByUserId", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"httpStatusCode\":200,\"model\":{}}}");
        AlipayBindActivity page = Robolectric.buildActivity(AlipayBindActivity.class,
                new Intent(app, AlipayBindActivity.class)).setup().get();
        TextView button = page.findViewById(R.id.bind_button);
        waitFor(button, "立即绑定");

        button.performClick();
        ShadowLooper.idleMainLooper();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("亲，绑定前请先安装支付包APP哦!", toast.getText().toString());
    }
}
