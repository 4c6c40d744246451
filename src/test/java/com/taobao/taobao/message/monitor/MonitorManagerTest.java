package com.taobao.taobao.message.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.init.MessageMonitorApplicationImpl;
import com.taobao.taobao.message.monitor.export.FullLinkManager;
import com.taobao.taobao.message.monitor.export.model.FirstStepFullLinkParam;
import com.taobao.taobao.message.monitor.export.model.NormalStepFullLinkParam;
import com.taobao.taobao.message.monitor.model.FullLinkDragParam;
import com.taobao.taobao.message.monitor.model.FullLinkLog;
import com.taobao.taobao.message.monitor.store.FullLinkLogStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The message monitor keeps each step of a traced send as a full-link log, the later step pointing
 * at the one before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorManagerTest {

    @Test
    public void aTracedSendIsRecordedStepByStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
        // as IMInit sets it from the launcher's parameters
        Env.setAppKey("im_cc", "YOUR_PAAS_APP_KEY");
        LoginInit.getInstance().initMsgSdk("2300", "2300");
        MonitorManager.init(new MessageMonitorApplicationImpl("2300"), "2300");

        FullLinkManager.firstStepFullLink(new FirstStepFullLinkParam(5, "2300", "1", "send", "send_begin",
                true, false, null, null));
        FullLinkManager.normalStepFullLink(new NormalStepFullLinkParam("send_end", "1000", "sent", null, null));

        FullLinkDragParam query = new FullLinkDragParam(5, "1", "2300", 0, Long.MAX_VALUE, null);
        List<FullLinkLog> logs = new FullLinkLogStore().getDragDatas(query);
        for (int i = 0; i < 50 && logs.size() < 2; i++) {
            Thread.sleep(100);
            logs = new FullLinkLogStore().getDragDatas(query);
        }
        assertEquals(2, logs.size());
        FullLinkLog first = logs.get(0).getStepId().equals("send_begin") ? logs.get(0) : logs.get(1);
        FullLinkLog second = first == logs.get(0) ? logs.get(1) : logs.get(0);
        assertEquals("-1", first.getParent());
        assertEquals("send_begin", second.getParent());
        assertEquals(first.getTcid(), second.getTcid());
        assertEquals("1000", second.getCode());
    }
}
