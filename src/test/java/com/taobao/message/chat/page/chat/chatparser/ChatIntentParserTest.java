package com.taobao.message.chat.page.chat.chatparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.wireless.im.init.MemberSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatIntentParserTest {

    @Test
    public void aChatIntentResolvesToItsConversationOnTheBcChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String member = MemberSignIn.signIn(app);

        Bundle ext = new Bundle();
        ext.putString("targetId", "shop01");
        ext.putString("targetType", "8");
        ext.putInt("bizType", 11152);
        List<ParserResult> results = new CopyOnWriteArrayList<>();
        new ChatIntentParser(member, new ConcurrentHashMap<>()).parse(ext, new Bundle())
                .subscribe(results::add, Throwable::printStackTrace);
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).code);
        assertEquals("im_bc", results.get(0).data.get("datasourceType"));
        assertNotNull(results.get(0).data.get("ccode"));
    }
}
