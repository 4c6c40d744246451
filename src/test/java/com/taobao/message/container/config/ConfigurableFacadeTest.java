package com.taobao.message.container.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.message.container.config.adapter.impl.PageConfigAdapter;
import com.taobao.message.container.config.base.ModuleManager;
import com.taobao.message.container.config.db.orm.ResourceModelDAO;
import com.taobao.message.container.config.facade.ConfigurableFacade;
import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.ResourceRequest;
import com.taobao.message.container.config.model.Scene;
import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.intf.LocalGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurableFacadeTest {

    @Test
    public void aSceneMissingLocallyIsFetchedFromTheServerDownloadedAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Env.init(app, false);
        File layout = new File(app.getFilesDir(), "chat_layout.json");
        Files.write(layout.toPath(), "{\"layers\":[\"messageflow\"]}".getBytes(StandardCharsets.UTF_8));
        LocalGateway.clear();
        LocalGateway.put("mtop.taobao.wireless.amp2.im.pageconfig.get", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[{"
                + "\"aScene\":\"mpm_chat_11001\",\"dScene\":\"cvs1\",\"resAddress\":\"" + layout.toURI() + "\","
                + "\"identity\":\"chat_v2\",\"version\":3,\"expireTime\":" + (System.currentTimeMillis() + 3_600_000L) + "}]}}");

        ConfigurableFacade facade = ConfigurableFacade.identifier("cfgtest");
        facade.init(scenes -> Collections.emptyList(), new PageConfigAdapter.RemoteFetcher("cfgtest"), new PageConfigAdapter.ChatOpenPointProcessor());
        ResourceRequest request = new ResourceRequest(1, Collections.singletonList(new Scene("mpm_chat_11001", "cvs1", null)), "remote_while_invalid_local");

        List<ResourceModel> fetched = facade.fetchAsync(request).blockingFirst();
        assertEquals(1, fetched.size());
        assertEquals("{\"layers\":[\"messageflow\"]}", fetched.get(0).getResJson());
        assertEquals(1, LocalGateway.requests().size());

        // Stored in the module's database; the next fetch is answered locally without asking the server.
        List<ResourceModel> stored = ModuleManager.get(ResourceModelDAO.class, "cfgtest").getModels(request.getSceneList(), true, true);
        assertEquals(1, stored.size());
        assertEquals("chat_v2", stored.get(0).getIdentity());
        assertEquals(3, stored.get(0).getVersion());
        assertTrue(stored.get(0).getResJson().contains("messageflow"));
        assertEquals(1, facade.fetchAsync(request).blockingFirst().size());
        assertEquals(1, LocalGateway.requests().size());
    }

    @Test
    public void anExpiredSceneIsFetchedFromTheServerAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Env.init(app, false);
        File layout = new File(app.getFilesDir(), "chat_layout_expired.json");
        Files.write(layout.toPath(), "{\"layers\":[\"messageflow\"]}".getBytes(StandardCharsets.UTF_8));
        LocalGateway.clear();
        LocalGateway.put("mtop.taobao.wireless.amp2.im.pageconfig.get", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[{"
                + "\"aScene\":\"mpm_chat_11001\",\"dScene\":\"cvs1\",\"resAddress\":\"" + layout.toURI() + "\","
                + "\"identity\":\"chat_v2\",\"version\":3,\"expireTime\":" + (System.currentTimeMillis() - 1000L) + "}]}}");

        ConfigurableFacade facade = ConfigurableFacade.identifier("cfgexpire");
        facade.init(scenes -> Collections.emptyList(), new PageConfigAdapter.RemoteFetcher("cfgexpire"), new PageConfigAdapter.ChatOpenPointProcessor());
        ResourceRequest request = new ResourceRequest(1, Collections.singletonList(new Scene("mpm_chat_11001", "cvs1", null)), "remote_while_invalid_local");
        assertEquals(1, facade.fetchAsync(request).blockingFirst().size());

        // The stored model has expired, so the next fetch asks the server again.
        assertEquals(1, facade.fetchAsync(request).blockingFirst().size());
        assertEquals(2, LocalGateway.requests().size());
    }

    @Test
    public void eachIdentifierKeepsItsOwnStore() {
        Env.init(RuntimeEnvironment.getApplication(), false);
        Scene chat = new Scene("mpm_chat_11003", "cvs1", null);
        new ResourceModelDAO("cfgmember1").addModels(Collections.singletonList(
                new ResourceModel(chat, "a", "{}", "chat", 1, System.currentTimeMillis() + 3_600_000L)));

        assertEquals(1, new ResourceModelDAO("cfgmember1").getModels(Collections.singletonList(chat), true, false).size());
        assertEquals(0, new ResourceModelDAO("cfgmember2").getModels(Collections.singletonList(chat), true, false).size());
    }

    @Test
    public void removingOneSceneKeepsTheOtherScenesStored() {
        Env.init(RuntimeEnvironment.getApplication(), false);
        ResourceModelDAO dao = new ResourceModelDAO("cfgremove");
        long later = System.currentTimeMillis() + 3_600_000L;
        Scene chat = new Scene("mpm_chat_11001", "cvs1", null);
        Scene other = new Scene("mpm_chat_11001", "cvs2", null);
        Scene degrade = new Scene("mpm_chat_11002", null, null);
        dao.addModels(Arrays.asList(new ResourceModel(chat, "a", "{}", "chat", 1, later),
                new ResourceModel(other, "b", "{}", "chat", 1, later), new ResourceModel(degrade, "c", "{}", "chat", 1, later)));

        dao.removeModelsByScene(Collections.singletonList(chat));

        assertEquals(0, dao.getModels(Collections.singletonList(chat), true, false).size());
        assertEquals(1, dao.getModels(Collections.singletonList(other), true, false).size());
        assertEquals(1, dao.getModels(Collections.singletonList(degrade), false, false).size());
    }
}
