package com.alibaba.wireless.net.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.intf.LocalGateway;

/** A call through the net service, answered by the local gateway: parsed data, network error, bad body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetServiceSupportByMtopSDKTest {

    public static class OfferRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.test.offer.get";
        public String VERSION = "1.0";
        public String offerId = "42";
    }

    public static class OfferData implements IMTOPDataObject {
        public String title;
        public int price;
    }

    public static class OfferResponse extends BaseOutDo {
        public OfferData data;

        @Override
        public OfferData getData() {
            return data;
        }
    }

    private NetServiceSupportByMtopSDK service;

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        LocalGateway.clear();
        ServiceConfig config = new ServiceConfig();
        config.put("ttid", "test");
        config.put(NetService.class.toString(), new NetSingleServiceConfig() {
            public String getSid() { return null; }
            public String getEcode() { return null; }
            public String getUserId() { return null; }
            public IRemoteLogin getRemoteLogin() { return null; }
            public Map getExtraRequestParam() { return new HashMap(); }
        });
        service = new NetServiceSupportByMtopSDK();
        service.init(RuntimeEnvironment.getApplication(), config);
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    private NetResult call() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<NetResult> result = new AtomicReference<>();
        service.asynConnect(new NetRequest(new OfferRequest(), OfferResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                result.set(netResult);
                done.countDown();
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
        assertTrue("no result", done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void replyIsParsedIntoTheOutputClass() throws Exception {
        LocalGateway.put("mtop.test.offer.get", "1.0",
                "{\"api\":\"mtop.test.offer.get\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"title\":\"bolt\",\"price\":3}}");

        NetResult result = call();

        assertEquals(200, result.getResponseCode());
        assertTrue(result.isApiSuccess());
        assertEquals("SUCCESS", result.getErrCode());
        OfferData data = ((OfferResponse) result.getData()).getData();
        assertEquals("bolt", data.title);
        assertEquals(3, data.price);
        assertEquals("{\"offerId\":\"42\"}", LocalGateway.requests().get(0).getData());
    }

    @Test
    public void noGatewayIsANetworkError() throws Exception {
        NetResult result = call();

        assertNull(result.getData());
        assertFalse(result.isApiSuccess());
        assertTrue(service.isNetWorkError(result));
    }

    @Test
    public void unreadableBodyIsAParseError() throws Exception {
        LocalGateway.put("mtop.test.offer.get", null, "[1,2]");

        NetResult result = call();

        assertEquals(466, result.getResponseCode());
        assertEquals("ANDROID_SYS_JSONDATA_PARSE_ERROR", result.getErrCode());
    }

    @Test
    public void equalParameterMapsShareACacheKeyAndAnApiNameStillCounts() {
        HashMap<String, String> a = new HashMap<>();
        a.put("offerId", "42");
        HashMap<String, String> b = new HashMap<>(a);
        assertEquals(service.getRequestCacheKey(new NetRequest(a, Object.class)),
                service.getRequestCacheKey(new NetRequest(b, Object.class)));

        MtopApi offer = new MtopApi();
        offer.API_NAME = "mtop.test.offer.get";
        MtopApi shop = new MtopApi();
        shop.API_NAME = "mtop.test.shop.get";
        assertNotEquals(service.getRequestCacheKey(new NetRequest(offer, Object.class)),
                service.getRequestCacheKey(new NetRequest(shop, Object.class)));
    }
}
