package com.alibaba.wireless.divine.support.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.support.data.DiagnoseData;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * A diagnose path: the phases a page goes through and why it failed, kept for the diagnose report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DPathSupportTest {

    @Test
    public void aPathWhoseRequiredDataIsMissingRecordsWhyItFailed() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        DPath path = new DModuleSupport("pathTestOffer").createPage("detail").createPath("load");
        path.startPhase("request");

        path.assertNotNull("offerModel", null);

        Map memory = DiagnoseStore.instance().getMemoryDiagnoseInfo("pathTestOffer");
        for (int i = 0; i < 100 && memory.isEmpty(); i++) {
            Thread.sleep(20);
            memory = DiagnoseStore.instance().getMemoryDiagnoseInfo("pathTestOffer");
        }
        Map paths = (Map) ((Map) memory.get("MemoryDiagnoseInfo")).get("detail");
        List<DiagnoseData> info = (List<DiagnoseData>) ((Map) paths.get("load")).get("request");
        DiagnoseData last = info.get(info.size() - 1);
        assertEquals("offerModel", last.getDiagnoseKey());
        assertEquals("REQUIRE_DATA_IS_NULL", last.getDiagnoseData());
    }
}
