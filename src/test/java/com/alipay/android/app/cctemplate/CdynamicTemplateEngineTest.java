package com.alipay.android.app.cctemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.alipay.android.app.cctemplate.api.ITplProvider;
import com.alipay.android.app.cctemplate.api.ITplTransport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Pay page templates the server names are loaded, now or (deferred) on the next update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdynamicTemplateEngineTest {

    @Test
    public void aDeferredLoadFetchesEveryMissingTemplateOnTheNextUpdate() throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        final CountDownLatch done = new CountDownLatch(1);
        ITplProvider provider = new ITplProvider() {
            @Override public Context getContext() { return app; }
            @Override public Resources getResources() { return app.getResources(); }
            @Override public void onComplated() { done.countDown(); }
        };
        final Set<String> fetched = Collections.synchronizedSet(new HashSet<String>());
        ITplTransport transport = new ITplTransport() {
            @Override public List<String> fetchTemplates(Map<String, String> params) {
                fetched.addAll(params.keySet());
                return null;
            }
            @Override public List<String> querySyncTpls(Map<String, Object> params) { return null; }
        };
        Map<String, String> tpls = new HashMap<>();
        tpls.put("QUICKPAY@deferA", "{\"tplId\":\"QUICKPAY@deferA\",\"publishVersion\":\"1\",\"time\":\"100\"}");
        tpls.put("QUICKPAY@deferB", "{\"tplId\":\"QUICKPAY@deferB\",\"publishVersion\":\"1\",\"time\":\"100\"}");
        Map<String, Object> extras = new HashMap<>();
        extras.put("opt_defer_download", true);

        CdynamicTemplateEngine engine = new CdynamicTemplateEngine(provider);
        Map<String, Boolean> loaded = engine.loadTemplates(tpls, extras, transport, null, null);
        engine.triggerTemplateUpdate(transport, null);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(2, loaded.size());
        assertEquals(tpls.keySet(), fetched);
    }
}
