package com.alibaba.wireless.roc.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A bound component (bound through the registered BindService) takes the open-URL events of its
 * rows: a "$" path is read from the row's view model, and the component's spm goes on the URL,
 * its last part taken from the URL's spmIndex.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseMVVMComponentTest {
    public static class Row {
        public OBField<String> linkUrl = new OBField<String>("https://shop.test.example/s?spmIndex=4");
    }

    @Test
    public void rowOpenUrlEventOpensTheRowsUrlWithTheComponentSpm() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NavnReset.reset();
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        AtomicReference<Uri> opened = NavnReset.catchHost("shop.test.example");

        BaseListComponent component = new BaseListComponent(app);
        ComponentDO componentDO = new ComponentDO();
        componentDO.setSpmc("a21b.shop.list.0");
        component.setRocComponent(new RocComponent(app, componentDO));
        View host = component.createView();
        assertNotNull(host);

        component.getDomainModel().getViewModel().getEventBus()
                .post(new OpenURLActionEvent(host, "$linkUrl", null, POJOBuilder.build(new Row())));
        ShadowLooper.idleMainLooper();

        assertNotNull(opened.get());
        assertEquals("a21b.shop.list.4", opened.get().getQueryParameter("spm"));
        assertEquals("4", opened.get().getQueryParameter("spmIndex"));
    }
}
