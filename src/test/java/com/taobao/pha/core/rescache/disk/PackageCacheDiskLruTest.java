package com.taobao.pha.core.rescache.disk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;

/** PHA package resources kept on disk by url: served back, kept across a reopen, bounded in size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageCacheDiskLruTest {

    private static final String A = "https://g.example/pkg/a.js?v=1";
    private static final String B = "https://g.example/pkg/b.js?v=1";

    @Test
    public void storesServesAndEvictsTheLeastRecentlyUsed() {
        Application app = RuntimeEnvironment.getApplication();
        PackageCacheDiskLru cache = new PackageCacheDiskLru(app, "pha_pkg");
        cache.setDiskCacheSize(12);
        cache.init();

        cache.putContentToDiskCache(A, "var a = 1;");
        assertTrue(cache.checkExistFromDisk(A));
        assertEquals("var a = 1;", cache.getContentFromDisk(A));
        cache.close();

        PackageCacheDiskLru reopened = new PackageCacheDiskLru(app, "pha_pkg");
        reopened.setDiskCacheSize(12);
        reopened.init();
        assertEquals("var a = 1;", reopened.getContentFromDisk(A));

        // both no longer fit: the older one goes
        reopened.putContentToDiskCache(B, "var b = 22;");
        assertFalse(reopened.checkExistFromDisk(A));
        assertNull(reopened.getContentFromDisk(A));
        assertEquals("var b = 22;", reopened.getContentFromDisk(B));

        reopened.removeOneItemFromDisk(B);
        assertFalse(reopened.checkExistFromDisk(B));
    }

    @Test
    public void bytesStoredFromAStreamAreServedBackAsTheyWere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageCacheDiskLru cache = new PackageCacheDiskLru(app, "pha_pkg_bytes");
        cache.init();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write("var c = 3;".getBytes("UTF-8"));

        cache.putContentOutputStreamToDiskCache(A, bos);

        assertArrayEquals(bos.toByteArray(), cache.getContentFromDisk(Collections.singletonList(A)).toByteArray());
        cache.close();
    }

    @Test
    public void objectsAreReadBackOnlyWhenTheyAreTextOrBytes() {
        Application app = RuntimeEnvironment.getApplication();
        PackageCacheDiskLru cache = new PackageCacheDiskLru(app, "pha_pkg_objects");
        cache.init();
        cache.putContentObjectToDiskCache(A, new byte[] {1, 2});
        cache.putContentObjectToDiskCache(B, new Date(0));

        assertArrayEquals(new byte[] {1, 2}, (byte[]) cache.getContentObjectFromDisk(A));
        assertNull(cache.getContentObjectFromDisk(B));
        cache.close();
    }

    @Test
    public void clearingACacheThatIsNotOpenLeavesReadsAnswering() throws Exception {
        final PackageCacheDiskLru cache = new PackageCacheDiskLru(RuntimeEnvironment.getApplication(), "pha_pkg_closed");
        cache.init();
        cache.close();
        cache.clear();

        Thread reader = new Thread(() -> cache.checkExistFromDisk(A));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        assertFalse(reader.isAlive());
    }
}
