package com.alibaba.wireless.msg.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.dao.ChannelDefineDAO;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.intf.LocalGateway;

/** A pushed message whose channel was renamed updates the stored channel definition. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgooPushMessageRecieverTest {

    @Test
    public void pushedChannelNameIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        LocalGateway.put("mtop.1688.wireless.msg.getChannelDefineByCodeList", null,
                "{\"data\":{\"modelList\":[{\"channelDefineId\":\"42\",\"code\":\"trade\",\"channelDefineName\":\"old\"}]}}");

        Intent intent = new Intent(TaobaoIntentService.ACTION);
        intent.putExtra("command", "onMessage");
        intent.putExtra("message", "{\"channelDefineId\":\"trade\",\"channelName\":\"Trade\","
                + "\"message\":{\"messageId\":1,\"channelId\":\"trade\"}}");
        new AgooPushMessageReciever().onReceive(app, intent);

        ChannelDefine stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(20);
            stored = ChannelDefineDAO.instance().findChannelDefineById("42");
        }
        assertEquals("Trade", stored.getChannelDefineName());
    }
}
