package com.alibaba.wireless.spacex.transaction.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.ILoginCallback;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The config center's sync, through the app's network service and the local gateway: the items
 * of the indexed groups are cached, told to listeners and read back; a failed sync answers the
 * caller's default and is retried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigSyncTest {

    private static final String API = "mtop.1688.wireless.momo.sync.batchgetsyncconfiglist";

    @Before
    public void setUp() {
        LocalGateway.clear();
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceConfig config = new ServiceConfig();
        config.setTTID("600000@mro_android_2.13.0.0");
        // signed out: no session, and a sign-in that never completes
        config.put(NetService.class.toString(), new NetSingleServiceConfig() {
            public String getSid() { return null; }
            public String getEcode() { return null; }
            public String getUserId() { return null; }
            public Map getExtraRequestParam() { return new HashMap(); }
            public IRemoteLogin getRemoteLogin() {
                return new IRemoteLogin() {
                    public void login(ILoginCallback listener, boolean auto) { }
                    public boolean isSessionValid() { return false; }
                    public boolean isLogining() { return false; }
                };
            }
        });
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
        SpacexConfig.setDefaultOrangeConf("[{\"bizGroup\":\"mro_home\"},{\"bizGroup\":\"mro_tabs\"}]");
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void syncedItemsAreCachedToldAndValidatedByVersion() {
        LocalGateway.put(API, null, "{\"data\":{"
                + "\"mro_home\":[{\"bizGroup\":\"mro_home\",\"dataKey\":\"banner\",\"timeStamp\":7,\"dataValue\":{\"show\":true}},"
                + "{\"bizGroup\":\"mro_home\",\"dataKey\":\"old\",\"timeStamp\":8,\"androidMaxVersion\":\"1.0.0\",\"dataValue\":{\"show\":false}}]}}");
        final List<JSON> told = new ArrayList<>();
        SpacexServiceSupport.instance().registBizGroupListener("mro_home", "banner", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                told.add(data);
            }
        });

        assertTrue(new InitTransaction(null).commitTransaction());

        JSONObject banner = (JSONObject) SpacexServiceSupport.instance().getData("mro_home", "banner", null);
        assertNotNull(banner);
        assertTrue(banner.getBooleanValue("show"));
        assertEquals(1, told.size());
        // an item for versions up to 1.0.0 does not apply to 2.13.0.0: the caller's default comes back
        JSONObject fallback = new JSONObject();
        assertEquals(fallback, SpacexServiceSupport.instance().getData("mro_home", "old", fallback));
        // the request named the indexed groups with the time stamps the cache had (none yet)
        mtopsdk.mtop.domain.MtopRequest request = LocalGateway.requests().get(0);
        String params = request.getData() + request.getDataParams();
        assertEquals(API, request.getApiName().toLowerCase());
        assertTrue(params, params.contains("mro_home") && params.contains("mro_tabs"));
    }

    @Test
    public void withoutAnAnswerTheSyncFailsAndTheCallerGetsItsDefault() {
        assertFalse(new InitTransaction(null).commitTransaction());
        assertNull(SpacexServiceSupport.instance().getData("mro_tabs", "tabs", null));
    }
}
