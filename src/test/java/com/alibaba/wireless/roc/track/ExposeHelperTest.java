package com.alibaba.wireless.roc.track;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * A card's exposure: its custom tracking values and list position go on its view for the expose
 * tracker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposeHelperTest {

    @Test
    public void aCardWithAnEmptyCustomValueAndPlainListItemsIsStillTracked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        DinamicUIComponent card = new DinamicUIComponent(app);
        card.setRocComponent(new RocComponent(app, new ComponentDO()));
        card.setData("{\"utCustomMap\":{\"tab\":\"hot\",\"from\":null},\"list\":[\"bolt\",\"nut\"]}", false);
        View view = new View(app);

        ExposeHelper.exposeComponent(view, card, 3);

        Map<?, ?> params = (Map<?, ?>) view.getTag(TrackerConstants.VIEW_TAG_PARAM);
        assertEquals("hot", params.get("tab"));
        assertEquals("3", params.get("indexOfList"));
    }
}
