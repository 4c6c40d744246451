package com.alibaba.wireless.roc.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A bound component (bound through the registered BindService) takes the open-URL events of its
 * rows: a "$" path is read from the row's view model, and the component's spm goes on the URL,
 * its last part taken from the URL's spmIndex.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseMVVMComponentTest {
    private static Uri opened;

    /** Catches the page the app's navigation is asked to open (and opens none). */
    private static void catchNavigation() {
        opened = null;
        Navn.from().registeInterceptor("test-catch", new Interceptor() {
            @Override
            public boolean intercept(Context context, Uri uri, Intent intent) {
                if ("shop.test.example".equals(uri.getHost())) {
                    opened = uri;
                    return true;
                }
                return false;
            }

            @Override
            public String getKey() {
                return "test-catch";
            }

            @Override
            public void setConfig(String config) {
            }
        });
    }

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
        catchNavigation();

        BaseListComponent component = new BaseListComponent(app);
        ComponentDO componentDO = new ComponentDO();
        componentDO.setSpmc("a21b.shop.list.0");
        component.setRocComponent(new RocComponent(app, componentDO));
        View host = component.createView();
        assertNotNull(host);

        component.getDomainModel().getViewModel().getEventBus()
                .post(new OpenURLActionEvent(host, "$linkUrl", null, POJOBuilder.build(new Row())));
        ShadowLooper.idleMainLooper();

        assertNotNull(opened);
        assertEquals("a21b.shop.list.4", opened.getQueryParameter("spm"));
        assertEquals("4", opened.getQueryParameter("spmIndex"));
    }
}
