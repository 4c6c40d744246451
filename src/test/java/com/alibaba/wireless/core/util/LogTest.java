package com.alibaba.wireless.core.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An exception logged with a message keeps that message and the exception's trace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogTest {

    @After
    public void tearDown() {
        Log.setLogAdapter(null);
    }

    @Test
    public void anExceptionWithoutAMessageIsLoggedWithTheCallersMessageAndItsTrace() {
        final List<String> lines = new ArrayList<>();
        Log.setLogAdapter(new ILogAdapter() {
            @Override public void v(String tag, String msg) { }
            @Override public void d(String tag, String msg) { }
            @Override public void i(String tag, String msg) { }
            @Override public void w(String tag, String msg) { }
            @Override public void e(String tag, String msg) { }
            @Override public void a(String tag, String msg) {
                lines.add(msg);
            }
            @Override public void a(String tag, String tip, String msg) { }
        });

        Log.a("Cart", "add to cart failed", new NullPointerException());

        String line = lines.get(0);
        assertNotNull(line);
        assertTrue(line, line.contains("add to cart failed") && line.contains("java.lang.NullPointerException"));
        assertTrue(line, line.contains("\tat  " + LogTest.class.getName()));
    }
}
