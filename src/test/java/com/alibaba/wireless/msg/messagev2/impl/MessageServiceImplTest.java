package com.alibaba.wireless.msg.messagev2.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import mtopsdk.mtop.intf.LocalGateway;

/** Messages of a channel not kept on the device come from the server, by the channel's definition. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageServiceImplTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        LocalGateway.put("mtop.1688.wireless.msg.getChannelDefineByIdList", null,
                "{\"data\":{\"modelList\":[{\"channelDefineId\":\"c1\",\"storeType\":\"REMOTE\",\"sourceType\":\"crm\"}]}}");
    }

    @Test
    public void remoteChannelPagesComeFromServer() {
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponentRequireLogin", null,
                "{\"data\":{\"modelList\":[{\"messageId\":\"m1\",\"channelId\":\"c1\",\"status\":\"unread\"}]}}");

        List<AgooPullMessage> messages = MessageServiceImpl.getInstance().getAllMessages("c1", "1", "20");

        assertEquals(1, messages.size());
        assertEquals("m1", messages.get(0).getMessageId());
        // Only persistent channels have a latest local message.
        assertNull(MessageServiceImpl.getInstance().getLatestMessageOfPersist("c1"));
    }

    @Test
    public void unknownChannelGivesNoMessages() {
        LocalGateway.put("mtop.1688.wireless.msg.getChannelDefineByIdList", null, "{\"data\":{\"modelList\":[]}}");

        assertNull(MessageServiceImpl.getInstance().getAllMessages("c2", "1", "20"));
    }

    @Test
    public void serverErrorGivesNoMessages() {
        assertNull(MessageServiceImpl.getInstance().getAllMessages("c1", "1", "20"));
    }
}
