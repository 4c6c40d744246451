package com.alibaba.wireless.roc.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * A component's own data request, as its dataBinding describes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRequestManagerTest {

    @Test
    public void anApiThatNeedsLoginIsRequestedWithTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        ComponentDO componentDO = new ComponentDO();
        componentDO.setComponentId("c1");
        componentDO.setDataBinding("{\"apiName\":\"mtop.roc.test.member\",\"apiVersion\":\"1.0\",\"needLogin\":true,\"param\":{}}");

        new DataRequestManager(new RocComponent(app, componentDO)).sendRequest();
        List<MtopRequest> sent = LocalGateway.requests();
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            Thread.sleep(20);
            sent = LocalGateway.requests();
        }

        assertEquals(1, sent.size());
        assertEquals("mtop.roc.test.member", sent.get(0).getApiName());
        assertTrue(sent.get(0).isNeedSession());
    }
}
