package com.taobao.android.librace.resource;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The render engine's resource unzip: an archive's files land under the target folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnZipManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFileAtTheArchiveRootIsExtracted() throws Exception {
        File zip = tmp.newFile("res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes("UTF-8"));
            out.closeEntry();
        }
        File dir = tmp.newFolder("out");

        UnZipManager.upZipFile(zip, dir.getPath() + "/");

        assertEquals("{}", new String(Files.readAllBytes(new File(dir, "config.json").toPath()), "UTF-8"));
    }
}
