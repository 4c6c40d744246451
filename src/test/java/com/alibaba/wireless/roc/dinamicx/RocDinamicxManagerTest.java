package com.alibaba.wireless.roc.dinamicx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.dinamicx.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RocDinamicxManagerTest {

    private static ComponentDO component(String url, String version, JSONObject extraInfo) {
        ComponentDO componentDO = new ComponentDO();
        componentDO.setComponentType("card");
        componentDO.setTemplateUrl(url);
        componentDO.setVersion(version);
        componentDO.setExtraInfo(extraInfo);
        return componentDO;
    }

    @Test
    public void plistUrlIsReplacedByTheDinamicxCdnUrlAndItsVersion() {
        JSONObject extra = new JSONObject();
        extra.put("androidDinamicCdnUrl", "https://cdn.example/card.zip");
        extra.put("dinamicTemplateVersion", "15");
        DinamicTemplateCompat compat = new DinamicTemplateCompat(component("https://cdn.example/card.plist", "3", extra));

        assertTrue(compat.isSupportDinamicV3());
        assertEquals("card_15", compat.getIdentify());
        assertEquals(15, compat.getDXTemplateItem().version);
        assertEquals("https://cdn.example/card.zip", compat.getDXTemplateItem().templateUrl);
    }

    @Test
    public void anOldTemplateGoesToDinamicAndKeepsItsVersion() {
        DinamicTemplateCompat compat = new DinamicTemplateCompat(component("https://cdn.example/card.xml", "1.0.2", null));

        assertFalse(compat.isSupportDinamicV3());
        assertEquals("1.0.2", compat.getDinamicTemplate().version);
        assertEquals("card_1.0.2", compat.getIdentify());
    }

    @Test
    public void aTemplateThatCouldNotBeDownloadedIsNeitherFetchedNorReported() {
        RocDinamicxManager manager = RocDinamicxManager.getInstance();
        DinamicTemplateCompat v3 = new DinamicTemplateCompat(component("https://cdn.example/card.zip", "2", null));
        DinamicTemplateCompat v2 = new DinamicTemplateCompat(component("https://cdn.example/card.xml", "2", null));
        final List<DinamicTemplateCompat> done = new ArrayList<>();

        List<DinamicTemplateCompat> both = new ArrayList<>();
        both.add(v3);
        both.add(v2);
        manager.downloadTemplate(both, new DXTemplateDownloadCallback() {
            @Override
            public void onSuccess(List<DinamicTemplateCompat> templates) {
                done.addAll(templates);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        assertTrue(done.isEmpty());
        assertNull(manager.fetchTemplate(v3));
        assertNull(manager.fetchTemplate(v2));
        assertNull(manager.fetchTemplate(null));
    }
}
