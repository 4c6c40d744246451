package com.alibaba.wireless.cookie;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A Set-Cookie header read into a cookie: its name, value, domain and HTTP-date expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieUtilsTest {

    @Test
    public void expiresDateIsReadAndAnUnreadableOneKeepsTheEarlierValue() {
        Cookie cookie = CookieUtils.parseCookie("sid=abc; Domain=.m.example; Path=/; Expires=Wed, 21 Oct 2015 07:28:00 GMT");
        assertEquals("sid", cookie.name);
        assertEquals("abc", cookie.value);
        assertEquals(".m.example", cookie.domain);
        assertEquals(1445412480000L, cookie.expires);

        Cookie odd = CookieUtils.parseCookie("sid=abc; expires=tomorrow");
        assertEquals("abc", odd.value);
        assertEquals(0L, odd.expires);
    }
}
