package com.alibaba.wireless.pay.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponse;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The bind service the services file names answers the member look-up with the bound Alipay
 * account, and reads an unbind answer whose ret says FAIL as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindAlipayManagerTest {

    private BindAlipayManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new BindAlipayManager(activity);
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    private static NetResult await(AtomicReference<NetResult> result, CountDownLatch done) throws InterruptedException {
        assertTrue("no result", done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    private static NetDataListener into(final AtomicReference<NetResult> result, final CountDownLatch done) {
        return new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                result.set(netResult);
                done.countDown();
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        };
    }

    @Test
    public void theMemberLookUpGivesTheBoundAccount() throws Exception {
        LocalGateway.put("mtop.alibaba.member.findMemberByUserId", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"httpStatusCode\":200,\"model\":{\"alipayLoginId\":\"buyer@pay.example\"}}}");
        AtomicReference<NetResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        manager.findMemberByUserId(into(result, done));

        FindMemberByUserIdResponse response = (FindMemberByUserIdResponse) await(result, done).getData();
        assertTrue(response.getData().hasBindAlipayAccount());
        assertEquals("buyer@pay.example", response.getData().getAlipayAccount());
    }

    @Test
    public void anUnbindAnswerWithFailIsFailed() throws Exception {
        LocalGateway.put("mtop.alibaba.member.alipay.unbind", "1.0",
                "{\"ret\":[\"FAIL_BIZ::no account\"],\"data\":{\"httpStatusCode\":200,\"model\":{\"errorMessage\":[\"no account<br>bound\"]}}}");
        AtomicReference<NetResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        manager.unbindAlipay(into(result, done));

        UnBandAlipayBindResponse response = (UnBandAlipayBindResponse) await(result, done).getData();
        assertTrue(response.isFail());
        assertFalse(response.getData().isSuccess());
        assertEquals("no account", response.getData().model.getErrorMessage());
    }
}
