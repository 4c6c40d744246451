package com.alibaba.wireless.windvane.pagecache.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.util.AppUtil;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** A PHA page's combo script request, answered from the container's downloaded resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadResourceInterceptorTest {

    @Rule
    public TemporaryFolder cdn = new TemporaryFolder();

    @Test
    public void aComboIsServedOnceEveryPartIsDownloaded() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Files.write(cdn.newFile("a-1.0.js").toPath(), "var a=1;".getBytes(StandardCharsets.UTF_8));
        Files.write(cdn.newFile("b-2.1.3.js").toPath(), "var b=2;".getBytes(StandardCharsets.UTF_8));
        String head = cdn.getRoot().toURI().toString();
        WebResourceRequest combo = request(head + "??a-1.0.js,b-2.1.3.js");

        PreloadResourceInterceptor interceptor = new PreloadResourceInterceptor();
        interceptor.setUrl("https://m.1688.com/page.html?wh_pha=true");
        assertTrue(interceptor.shouldInterceptCdnResource(combo));
        // a part that is not cached lets the request go to the network and downloads the parts
        assertNull(interceptor.shouldInterceptRequest(null, combo));
        File cached = ContainerResourceMgr.getInstance().syncReadResource(head + "b-2.1.3.js");
        for (int i = 0; i < 100 && !cached.isFile(); i++) {
            Thread.sleep(50);
        }

        WebResourceResponse response = interceptor.shouldInterceptRequest(null, combo);
        assertEquals("application/javascript", response.getMimeType());
        try (InputStream in = response.getData()) {
            assertEquals("var a=1;\r\nvar b=2;\r\n", new String(readAll(in), StandardCharsets.UTF_8));
        }

        // an unversioned part, or a page without wh_pha, is never answered from the cache
        assertNull(interceptor.shouldInterceptRequest(null, request(head + "??a-1.0.js,latest.js")));
        interceptor.setUrl("https://m.1688.com/page.html");
        assertFalse(interceptor.shouldInterceptCdnResource(combo));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
