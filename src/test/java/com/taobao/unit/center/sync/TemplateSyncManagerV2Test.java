package com.taobao.unit.center.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.intf.LocalGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateSyncManagerV2Test {

    @Test
    public void initKeepsTheBuiltInTemplatesAndAddsTheServersAndStoresThem() {
        Application app = RuntimeEnvironment.getApplication();
        Env.init(app, false);
        LocalGateway.clear();
        LocalGateway.put("mtop.taobao.wireless.amp2.unitcenter.template.sync", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                + "\"next\":false,\"timestamp\":1700000000000,\"templates\":[{\"templateId\":\"777001\",\"layoutId\":\"777002\","
                + "\"layoutStyle\":\"bubble\",\"nameSpace\":\"tbmessage\",\"type\":\"UnitComponent\"}]}}}");

        TemplateSyncManagerV2 service = TemplateSyncManagerV2.Companion.getInstance();
        service.init();

        assertEquals("3001", service.getLayoutId(2));
        assertEquals("777002", service.getLayoutId(777001));
        assertEquals("bubble", service.getTemplateDataModel(777001).getLayoutStyle());
        assertEquals("bubble", service.getLayoutStyle(service.getTemplateData(777001)));
        assertTrue(SharedPreferencesUtil.getStringSharedPreference("KEY_SYNC").contains("777002"));
    }
}
