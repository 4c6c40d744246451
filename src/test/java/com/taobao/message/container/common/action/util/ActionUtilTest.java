package com.taobao.message.container.common.action.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * An action URL's query values reach the action as they were written, decoded once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionUtilTest {

    @Test
    public void aQueryValueIsDecodedOnce() {
        Map<String, Object> data = ActionUtil.getData("mdc://page/share?title=100%25+off&code=a%2Bb");

        assertEquals("100% off", data.get("title"));
        assertEquals("a+b", data.get("code"));
    }
}
