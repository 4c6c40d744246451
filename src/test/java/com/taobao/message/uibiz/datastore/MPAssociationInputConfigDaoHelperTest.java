package com.taobao.message.uibiz.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taobao.message.kit.util.Env;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPAssociationInputConfigDaoHelperTest {

    @Test
    public void aTargetsConfigIsKeptPerBizTypeInTheAccountsMessageDatabase() {
        Env.init(RuntimeEnvironment.getApplication(), false);
        MPAssociationInputConfigDaoHelper helper = new MPAssociationInputConfigDaoHelper("dao-test-account", "11001");

        helper.insertConfig(config("seller-a", true, 100L));
        helper.insertConfig(config("seller-a", true, 200L));
        assertEquals(1, helper.queryConfigs(10).size());
        assertEquals(200L, helper.queryConfig("seller-a").getLastRequestTime());
        assertNull(new MPAssociationInputConfigDaoHelper("dao-test-account", "11002").queryConfig("seller-a"));

        helper.updateConfig(config("seller-a", false, 300L));
        assertFalse(helper.queryConfig("seller-a").isEnable());
        assertEquals(60000L, helper.queryConfigs(10).get(0).getRequestInterval());

        helper.deleteConfig("seller-a");
        assertNull(helper.queryConfig("seller-a"));
    }

    @Test
    public void updatingATargetWithNoStoredConfigStoresNothing() {
        Env.init(RuntimeEnvironment.getApplication(), false);
        MPAssociationInputConfigDaoHelper helper = new MPAssociationInputConfigDaoHelper("dao-test-account", "11003");

        helper.updateConfig(config("seller-b", true, 100L));
        assertNull(helper.queryConfig("seller-b"));
    }

    private static MPAssociationInputConfig config(String targetId, boolean enable, long lastRequestTime) {
        MPAssociationInputConfig config = new MPAssociationInputConfig();
        config.setTargetId(targetId);
        config.setEnable(enable);
        config.setLastRequestTime(lastRequestTime);
        config.setRequestInterval(60000L);
        return config;
    }
}
