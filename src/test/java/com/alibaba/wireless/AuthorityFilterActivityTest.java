package com.alibaba.wireless;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The authority page opens its URL with the shop home as the page to come back to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorityFilterActivityTest {

    @Test
    public void navUrlGetsTheBackRedirectUnlessTheCallerGaveOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Intent intent = new Intent(app, AuthorityFilterActivity.class).putExtra("nav_url", "https://auth.example/a.htm?x=1");
        AuthorityFilterActivity activity = Robolectric.buildActivity(AuthorityFilterActivity.class, intent).create().get();
        assertEquals("https://auth.example/a.htm?x=1&backRedirect=http%3A%2F%2Fhome.m.shop.example%2Findex.htm",
                activity.getIntent().getStringExtra("URL"));

        Intent own = new Intent(app, AuthorityFilterActivity.class).putExtra("nav_url", "https://auth.example/b.htm")
                .putExtra("backRedirect", "https://back.example");
        activity = Robolectric.buildActivity(AuthorityFilterActivity.class, own).create().get();
        assertEquals("https://auth.example/b.htm", activity.getIntent().getStringExtra("URL"));
    }
}
