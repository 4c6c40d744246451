package com.alibaba.wireless.windvane.pagecache.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.pagecache.SubResFileManager;
import com.alibaba.wireless.windvane.pagecache.downloader.SDCardUtil.FileInfo;
import com.alibaba.wireless.windvane.pagecache.downloader.SDCardUtil.SubResFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;

/** A sub-resource bundle from the cache server is checked, stored on disk and served by url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {

    private static final String JS_URL = "https://g.example/app/index.js";
    private static final byte[] JS = "console.log('hi');".getBytes(StandardCharsets.UTF_8);
    private static volatile byte[] bundle;
    private static final ByteArrayOutputStream posted = new ByteArrayOutputStream();

    @Test
    public void aDownloadedBundleIsStoredAndServed() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        bundle = bundle(JS_URL, JS, md5(JS));
        URL plain = new URL("https://127.0.0.1/"); // keeps the JDK's handler for other tests' local servers
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new CacheServer(plain) : null);

        new FileDownloader().forceStartDownLoad(Collections.singletonList(JS_URL));

        assertTrue(URLDecoder.decode(posted.toString("UTF-8"), "UTF-8").contains("[\"" + JS_URL + "\"]"));
        FileInfo info = SubResFileManager.getInstance().getFileInfo(JS_URL);
        for (int i = 0; i < 100 && info == null; i++) {
            Thread.sleep(50);
            info = SubResFileManager.getInstance().getFileInfo(JS_URL);
        }
        assertNotNull(info);
        assertEquals("application/javascript", info.getMimeType());
        assertEquals("max-age=60", info.getHeaders().get("Cache-Control"));
        assertArrayEquals(JS, SubResFileUtil.getSubResourceByFilePath(info.getPath()));
    }

    private static byte[] bundle(String url, byte[] body, String md5) throws Exception {
        String header = "[{\"url\":\"" + url + "\",\"length\":" + body.length + ",\"md5\":\"" + md5
                + "\",\"type\":\"application/javascript\",\"headers\":{\"Cache-Control\":\"max-age=60\"}}]";
        byte[] head = header.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(String.format("%08X", head.length).getBytes(StandardCharsets.US_ASCII));
        out.write(head);
        out.write(body);
        return out.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The cache server: takes the posted url list and answers with the bundle; 127.0.0.1 stays local. */
    private static class CacheServer extends URLStreamHandler {
        private final URL plain;

        CacheServer(URL plain) {
            this.plain = plain;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (plain.getHost().equals(url.getHost())) {
                return new URL(plain, url.toString()).openConnection();
            }
            return new HttpsURLConnection(url) {
                @Override
                public OutputStream getOutputStream() {
                    return posted;
                }

                @Override
                public InputStream getInputStream() {
                    return new ByteArrayInputStream(bundle);
                }

                @Override
                public String getCipherSuite() {
                    return null;
                }

                @Override
                public Certificate[] getLocalCertificates() {
                    return null;
                }

                @Override
                public Certificate[] getServerCertificates() {
                    return null;
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }

                @Override
                public void connect() {
                }
            };
        }
    }
}
