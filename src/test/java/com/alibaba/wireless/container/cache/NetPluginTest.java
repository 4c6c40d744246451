package com.alibaba.wireless.container.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.launcher.biz.task.InitModelTask;
import com.alibaba.wireless.mx.interceptor.InterceptorCenter;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.net.support.NetServiceSupportByMtopSDK;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The net plug-in the launcher's model task registers: a request whose data strategy asks for the
 * cache after a failure, and carries the hit parameters, is answered from its last good reply
 * when the gateway fails; without the hit parameters the failure stands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetPluginTest {
    private static final String API = "mtop.test.shop.get";
    private static final String STRATEGY = "{\"useCacheAfterNetRequestFail\":{\"hitParam\":{\"scene\":\"home\"}}}";

    public static class ShopRequest implements IMTOPDataObject {
        public String API_NAME = API;
        public String VERSION = "1.0";
        public String scene;
        public String dataStrategy = STRATEGY;

        ShopRequest(String scene) {
            this.scene = scene;
        }
    }

    public static class ShopData implements IMTOPDataObject {
        public String name;
    }

    public static class ShopResponse extends BaseOutDo {
        public ShopData data;

        @Override
        public ShopData getData() {
            return data;
        }
    }

    private NetServiceSupportByMtopSDK service;
    private Map<String, Object> pluginsBefore;
    private List<Object> interceptorsBefore;

    @Before
    public void setUp() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        pluginsBefore = new HashMap<>(pluginMap());
        interceptorsBefore = new ArrayList<>(interceptorList());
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
        new InitModelTask("InitModelTask").run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @After
    public void tearDown() throws Exception {
        LocalGateway.clear();
        PluginMgr.getInstance().getPlugin(NetPlugin.NAME).clear();
        pluginMap().clear();
        pluginMap().putAll(pluginsBefore);
        interceptorList().clear();
        interceptorList().addAll(interceptorsBefore);
    }

    @Test
    public void aFailedRequestWithTheHitParametersIsAnsweredFromItsLastReply() {
        LocalGateway.put(API, "1.0", "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"name\":\"bolts\"}}");
        assertTrue(service.syncConnect(new NetRequest(new ShopRequest("home"), ShopResponse.class)).isApiSuccess());
        LocalGateway.clear();

        NetResult result = service.syncConnect(new NetRequest(new ShopRequest("home"), ShopResponse.class));

        assertEquals(304, result.getResponseCode());
        assertEquals("bolts", ((ShopResponse) result.getData()).getData().name);
    }

    @Test
    public void withoutTheHitParametersTheFailureStands() {
        LocalGateway.put(API, "1.0", "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"name\":\"bolts\"}}");
        assertTrue(service.syncConnect(new NetRequest(new ShopRequest("search"), ShopResponse.class)).isApiSuccess());
        LocalGateway.clear();

        NetResult result = service.syncConnect(new NetRequest(new ShopRequest("search"), ShopResponse.class));

        assertFalse(result.isApiSuccess());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> pluginMap() throws Exception {
        Field f = PluginMgr.class.getDeclaredField("mPlugins");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(PluginMgr.getInstance());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> interceptorList() throws Exception {
        Field f = InterceptorCenter.class.getDeclaredField("mInterceptors");
        f.setAccessible(true);
        return (List<Object>) f.get(InterceptorCenter.getInstance());
    }
}
