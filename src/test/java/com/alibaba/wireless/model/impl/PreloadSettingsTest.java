package com.alibaba.wireless.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The preload config the launcher feeds in: the pages to preload come from the URLs' __pageId__,
 * and a config that fails part-way leaves nothing of it applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadSettingsTest {

    @After
    public void tearDown() {
        PreloadSettings.getInstance().setup(null);
    }

    @Test
    public void pagesComeFromTheUrlsAndABadConfigAppliesNothing() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        PreloadSettings settings = PreloadSettings.getInstance();

        settings.setup(JSON.parseObject("{\"preurls\":[\"https://m.example/a.html?__pageId__=p1\",\"https://m.example/b.html\"],"
                + "\"mainurl\":\"https://m.example/home.html?__pageId__=home\",\"rocFsDataIds\":[\"p1\",\"\"],\"forceRocFsData\":true}"));
        assertTrue(settings.containsPage("p1"));
        assertTrue(settings.containsPage("home"));
        assertFalse(settings.containsPage(""));
        assertEquals(2, settings.getHcURLs().size());
        assertEquals("https://m.example/home.html?__pageId__=home", settings.getMainHcUrl());
        assertEquals("[p1]", settings.getRocFsDataWhiteList().toString());
        assertTrue(settings.isForceRocFsData());

        settings.setup(JSON.parseObject("{\"preurls\":[\"https://m.example/a.html?__pageId__=p1\"],\"forceRocFsData\":\"sometimes\"}"));
        assertFalse(settings.containsPage("p1"));
        assertTrue(settings.getHcURLs().isEmpty());
        assertNull(settings.getMainHcUrl());
        assertFalse(settings.isForceRocFsData());
    }
}
