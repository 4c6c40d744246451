package com.alibaba.wireless.share.platforms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A share through one channel: the channel picks its setting from the share model, copies the
 * text, remembers a token it shared, and reports the tip before the target app opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareChannelTest {

    private final List<Object[]> successes = new ArrayList<>();
    private int failures;

    private final ShareCallBack callBack = new ShareCallBack() {
        @Override
        public void onSuccess(Object... t) {
            successes.add(t);
        }

        @Override
        public void onFail() {
            failures++;
        }
    };

    @Before
    public void startedApp() {
        // as the application does when it starts
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    private static ShareModel modelWith(String channel, String style, String content, boolean token) {
        DynamicShareModel info = new DynamicShareModel();
        info.shareContentString = content;
        info.useZhiToken = token;
        ChannelSetting setting = new ChannelSetting();
        setting.channelName = channel;
        setting.shareStyle = style;
        setting.shareInfo = info;
        ShareModel model = new ShareModel();
        model.setChannelSettings(Collections.singletonList(setting));
        return model;
    }

    @Test
    public void copyLinkCopiesTheTokenTextAndRemembersIt() {
        Application app = RuntimeEnvironment.getApplication();
        new ShareClip().share(app, modelWith("copyurl", "text", "Ab3dE5gH9kad 打开看看", true), callBack);

        assertEquals(1, successes.size());
        assertArrayEquals(new Object[]{0}, successes.get(0));
        assertEquals("Ab3dE5gH9kad 打开看看", ClipboardUtil.getClipboardText(app));
        assertEquals("Ab3dE5gH9kad 打开看看", SharedPrefsUtil.getString(app, SharedPrefsUtil.TOKEN_NAME));

        ClipboardUtil.clearClipboard(app);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // the delayed channel step copies the text again
        assertEquals("Ab3dE5gH9kad 打开看看", ClipboardUtil.getClipboardText(app));
    }

    @Test
    public void linkWithoutTokenGetsTheLinkTip() {
        new ShareSMS().share(RuntimeEnvironment.getApplication(), modelWith("message", "text", "https://m.example/shop", false), callBack);
        assertArrayEquals(new Object[]{4}, successes.get(0));
    }

    @Test
    public void dingTalkCardIsReportedEvenWithoutTheApp() {
        new ShareDD().share(RuntimeEnvironment.getApplication(), modelWith("dingding", "card", "title", false), callBack);
        assertEquals(1, successes.size());
        assertEquals(0, successes.get(0).length);
    }

    @Test
    public void missingModelFailsAndMissingChannelIsSilent() {
        Application app = RuntimeEnvironment.getApplication();
        new ShareClip().share(app, null, callBack);
        assertEquals(1, failures);

        new ShareQQ().share(app, modelWith("copyurl", "text", "x", false), callBack);
        assertTrue(successes.isEmpty());
        assertEquals(1, failures);
        assertNull(new ShareModel().getChannelSettings());
    }
}
