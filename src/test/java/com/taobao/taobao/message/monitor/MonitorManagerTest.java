package com.taobao.taobao.message.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.taobao.message.launcher.api.LocalMessageService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.taobao.message.monitor.model.FullLinkDragParam;
import com.taobao.taobao.message.monitor.model.FullLinkLog;
import com.taobao.taobao.message.monitor.store.FullLinkLogStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * Once the message SDK starts for the signed-in member, the monitor keeps each step of a sent and
 * of an arrived message as a full-link log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorManagerTest {

    @Test
    public void aSentAndAnArrivedMessageAreRecordedStepByStep() throws Exception {
        long start = System.currentTimeMillis();
        String member = MemberSignIn.signIn(RuntimeEnvironment.getApplication());

        IMMessageHelp.sendMessageByCCode("c1", member, "在吗");
        Message arrived = new Message();
        arrived.setCode(new MsgCode("m1", "m1"));
        arrived.setConversationCode("c1");
        ((LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService())
                .arrive(Collections.singletonList(arrived));

        // the member's logs of this test (the log store outlives a test)
        FullLinkDragParam query = new FullLinkDragParam(MessageMonitorConstants.TYPE_ID_BC, "1", member, start, Long.MAX_VALUE, null);
        List<FullLinkLog> logs = new FullLinkLogStore().getDragDatas(query);
        for (int i = 0; i < 50 && logs.size() < 3; i++) {
            Thread.sleep(100);
            logs = new FullLinkLogStore().getDragDatas(query);
        }
        assertEquals(3, logs.size());
        FullLinkLog begin = null, sent = null, arrival = null;
        for (FullLinkLog log : logs) {
            if (log.getDirection() == 1) {
                arrival = log;
            } else if (log.getStepId().equals("10")) {
                begin = log;
            } else {
                sent = log;
            }
        }
        assertEquals("-1", begin.getParent());
        assertEquals("10", sent.getParent());
        assertEquals("1000", sent.getCode());
        assertEquals(begin.getTcid(), sent.getTcid());
        assertEquals("1000", arrival.getCode());
    }
}
